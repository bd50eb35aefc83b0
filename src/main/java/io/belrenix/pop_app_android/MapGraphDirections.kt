/*
 * Offers two navigation actions, one to the indoor fragment and one to the outdoor Mapbox
 * fragment. Each wraps only an action id in ActionOnlyNavDirections, so switching between them
 * passes no argument values.
 */
package io.belrenix.pop_app_android

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * Navigation actions of the map graph.
 */
class MapGraphDirections private constructor() {
  companion object {
    fun actionGlobalFragmentIndoor(): NavDirections =
      ActionOnlyNavDirections(R.id.action_global_fragment_indoor)

    fun actionGlobalFragmentOutdoorMapbox(): NavDirections =
      ActionOnlyNavDirections(R.id.action_global_fragment_outdoor_mapbox)
  }
}
