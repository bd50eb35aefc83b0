/*
 * Selects the map marker for a card index by calling selectMarkerByCard on the activity's map view
 * model.
 */
package io.belrenix.pop_app_android.v2.mapflow

import kotlin.jvm.internal.Lambda

internal class MapActivityOnCreate6SelectByCard(private val activity: MapActivity) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(index: Int) {
        activity.mapViewModel.selectMarkerByCard(index)
    }
}
