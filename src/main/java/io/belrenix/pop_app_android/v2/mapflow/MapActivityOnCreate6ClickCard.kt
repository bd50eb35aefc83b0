/*
 * Passes a clicked MapCard to clickOnCard on the map view model. The ImageView is required by the
 * two-argument callback but is not used.
 */
package io.belrenix.pop_app_android.v2.mapflow

import android.widget.ImageView
import kotlin.jvm.internal.Lambda
import kt.belrenix.appmodels.mapflow.model.MapCard

internal class MapActivityOnCreate6ClickCard(private val activity: MapActivity) : Lambda<Unit>(2), Function2<MapCard, ImageView, Unit> {
    override fun invoke(card: MapCard, view: ImageView) {
        activity.mapViewModel.clickOnCard(card)
    }
}
