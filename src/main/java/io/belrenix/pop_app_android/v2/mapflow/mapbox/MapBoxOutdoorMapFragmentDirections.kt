/*
 * Gives this fragment the same two global map-graph actions, each delegated to MapGraphDirections.
 */
package io.belrenix.pop_app_android.v2.mapflow.mapbox

import androidx.navigation.NavDirections
import io.belrenix.pop_app_android.MapGraphDirections

/**
 * The private constructor leaves only the companion functions usable.
 */
class MapBoxOutdoorMapFragmentDirections private constructor() {
    companion object {
        fun actionGlobalFragmentIndoor(): NavDirections = MapGraphDirections.actionGlobalFragmentIndoor()

        fun actionGlobalFragmentOutdoorMapbox(): NavDirections =
            MapGraphDirections.actionGlobalFragmentOutdoorMapbox()
    }
}
