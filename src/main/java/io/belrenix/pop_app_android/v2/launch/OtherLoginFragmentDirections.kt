/*
 * Builds navigation directions for leaving the other-login screen: two actions carry only a
 * destination id, with no arguments, and two return the launch graph's home actions.
 */
package io.belrenix.pop_app_android.v2.launch

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.belrenix.pop_app_android.LaunchGraphDirections
import io.belrenix.pop_app_android.R

/**
 * The private constructor means it is used only through the companion object.
 */
class OtherLoginFragmentDirections private constructor() {
    companion object {
        fun actionFragmentOtherLoginToFragmentForgetPass(): NavDirections = ActionOnlyNavDirections(R.id.action_fragment_other_login_to_fragment_forget_pass)

        fun actionFragmentOtherLoginToOtherSettingsFragment2(): NavDirections = ActionOnlyNavDirections(R.id.action_fragment_other_login_to_otherSettingsFragment2)

        /**
         * Delegates to LaunchGraphDirections, so it returns what the graph's own method returns.
         */
        fun actionActivityHome(): NavDirections = LaunchGraphDirections.actionActivityHome()

        fun actionActivityHomeOther(): NavDirections = LaunchGraphDirections.actionActivityHomeOther()
    }
}
