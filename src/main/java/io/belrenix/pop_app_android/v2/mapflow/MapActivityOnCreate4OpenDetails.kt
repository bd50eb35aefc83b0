/*
 * Hands a clicked ItemList to openDetails on the map view model, which is read from the activity
 * at each call.
 */
package io.belrenix.pop_app_android.v2.mapflow

import kotlin.jvm.internal.Lambda
import kt.belrenix.appmodels.mapflow.model.ItemList

internal class MapActivityOnCreate4OpenDetails(private val activity: MapActivity) : Lambda<Unit>(1), Function1<ItemList, Unit> {
    override fun invoke(it: ItemList) {
        activity.mapViewModel.openDetails(it)
    }
}
