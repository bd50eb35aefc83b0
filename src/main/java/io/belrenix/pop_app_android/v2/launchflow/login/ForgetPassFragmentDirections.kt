/*
 * Provides the forget-pass screen's navigation actions; both only forward to the launch graph's
 * shared home actions, so the targets are defined there, not here.
 */
package io.belrenix.pop_app_android.v2.launchflow.login

import androidx.navigation.NavDirections
import io.belrenix.pop_app_android.LaunchGraphDirections

class ForgetPassFragmentDirections private constructor() {
  companion object {
    fun actionActivityHome(): NavDirections = LaunchGraphDirections.
        actionActivityHome()
    
    fun actionActivityHomeOther(): NavDirections = LaunchGraphDirections.
        actionActivityHomeOther()
  }
}
