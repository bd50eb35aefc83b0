/*
 * Builds navigation directions out of the launch screen: three argument-free actions to terms,
 * login and other-login, plus the launch graph's two home actions, returned unchanged.
 */
package io.belrenix.pop_app_android.v2.launchflow.lauch

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.belrenix.pop_app_android.LaunchGraphDirections
import io.belrenix.pop_app_android.R

/**
 * The private constructor means every action is reached through the companion object.
 */
class LaunchFragmentDirections private constructor() {
    companion object {
        fun actionFragmentLaunchToFragmentTermsConditions(): NavDirections = ActionOnlyNavDirections(R.id.action_fragment_launch_to_fragment_terms_conditions)

        fun actionFragmentLaunchToFragmentLogin(): NavDirections = ActionOnlyNavDirections(R.id.action_fragment_launch_to_fragment_login)

        fun actionFragmentLaunchToFragmentOtherLogin(): NavDirections = ActionOnlyNavDirections(R.id.action_fragment_launch_to_fragment_other_login)

        fun actionActivityHome(): NavDirections = LaunchGraphDirections.actionActivityHome()

        fun actionActivityHomeOther(): NavDirections = LaunchGraphDirections.actionActivityHomeOther()
    }
}
