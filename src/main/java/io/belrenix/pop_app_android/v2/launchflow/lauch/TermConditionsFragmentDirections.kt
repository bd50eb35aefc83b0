/*
 * Builds the navigation actions available from the terms screen. One action goes to login, and two
 * hand off to the launch graph's home actions. The private constructor leaves the companion
 * functions as the only entry point.
 */
package io.belrenix.pop_app_android.v2.launchflow.lauch

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import io.belrenix.pop_app_android.LaunchGraphDirections
import io.belrenix.pop_app_android.R

class TermConditionsFragmentDirections private constructor() {
    companion object {
        /**
         * ActionOnlyNavDirections carries only the action id and no arguments.
         */
        fun actionFragmentTermsConditionsToFragmentLogin(): NavDirections = ActionOnlyNavDirections(R.id.action_fragment_terms_conditions_to_fragment_login)
        fun actionActivityHome(): NavDirections = LaunchGraphDirections.actionActivityHome()
        fun actionActivityHomeOther(): NavDirections = LaunchGraphDirections.actionActivityHomeOther()
    }
}
