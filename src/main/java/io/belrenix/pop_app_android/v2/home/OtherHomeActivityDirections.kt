/*
 * Offers two navigation actions that delegate to LaunchGraphDirections and return its
 * NavDirections; only the companion functions are reachable.
 */
package io.belrenix.pop_app_android.v2.home

import androidx.navigation.NavDirections

import io.belrenix.pop_app_android.LaunchGraphDirections

class OtherHomeActivityDirections private constructor() {
  companion object {
    fun actionActivityHome(): NavDirections = LaunchGraphDirections.actionActivityHome()

    fun actionActivityHomeOther(): NavDirections = LaunchGraphDirections.actionActivityHomeOther()
  }
}
