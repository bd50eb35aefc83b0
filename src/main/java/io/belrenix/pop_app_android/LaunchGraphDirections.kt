/*
 * Exposes two navigation actions toward the home activities. Each wraps a single action id in
 * ActionOnlyNavDirections, so navigating with them passes an empty argument Bundle.
 */
package io.belrenix.pop_app_android

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * Navigation actions of the launch graph.
 */
class LaunchGraphDirections private constructor() {
  companion object {
    fun actionActivityHome(): NavDirections =
      ActionOnlyNavDirections(R.id.action_activity_home)

    fun actionActivityHomeOther(): NavDirections =
      ActionOnlyNavDirections(R.id.action_activity_home_other)
  }
}
