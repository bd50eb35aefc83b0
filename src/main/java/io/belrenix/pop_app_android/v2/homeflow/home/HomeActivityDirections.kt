/*
 * Exposes the launch graph's two home-activity actions by forwarding to LaunchGraphDirections; the
 * private constructor leaves only the companion functions usable.
 */
package io.belrenix.pop_app_android.v2.homeflow.home

import androidx.navigation.NavDirections

import io.belrenix.pop_app_android.LaunchGraphDirections

class HomeActivityDirections private constructor() {
    companion object {
        fun actionActivityHome(): NavDirections = LaunchGraphDirections.actionActivityHome()

        fun actionActivityHomeOther(): NavDirections = LaunchGraphDirections.actionActivityHomeOther()
    }
}
