/*
 * Exposes the map graph's two global navigation actions under this fragment's name, each built by
 * MapGraphDirections.
 */
package io.belrenix.pop_app_android.v2.mapflow.indoor

import androidx.navigation.NavDirections
import io.belrenix.pop_app_android.MapGraphDirections

/**
 * Never instantiated; callers use only the companion functions.
 */
class IndoorMapFragmentDirections private constructor() {
    companion object {
        fun actionGlobalFragmentIndoor(): NavDirections = MapGraphDirections.actionGlobalFragmentIndoor()

        fun actionGlobalFragmentOutdoorMapbox(): NavDirections =
            MapGraphDirections.actionGlobalFragmentOutdoorMapbox()
    }
}
