/*
 * Both companion functions forward to LaunchGraphDirections unchanged; the private constructor
 * prevents creating instances of the class.
 */
package io.belrenix.pop_app_android.v2.home

import androidx.navigation.NavDirections

import io.belrenix.pop_app_android.LaunchGraphDirections

class OtherSettingsFragmentDirections private constructor() {
  companion object {
    fun actionActivityHome(): NavDirections = LaunchGraphDirections.actionActivityHome()

    fun actionActivityHomeOther(): NavDirections = LaunchGraphDirections.actionActivityHomeOther()
  }
}
