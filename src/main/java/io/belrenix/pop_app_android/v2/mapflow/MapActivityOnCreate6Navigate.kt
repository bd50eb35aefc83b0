/*
 * Starts route calculation for a MapCard through the activity's navigation view model, not through
 * its map view model.
 */
package io.belrenix.pop_app_android.v2.mapflow

import kotlin.jvm.internal.Lambda
import kt.belrenix.appmodels.mapflow.model.MapCard

internal class MapActivityOnCreate6Navigate(private val activity: MapActivity) : Lambda<Unit>(1), Function1<MapCard, Unit> {
    override fun invoke(it: MapCard) {
        activity.glNavigationViewModel.calculateNavigation(it)
    }
}
