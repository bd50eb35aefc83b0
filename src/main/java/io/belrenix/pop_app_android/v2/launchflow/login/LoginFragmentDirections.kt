/*
 * Provides the login screen's navigation actions: one local action to the forget-pass screen, and
 * two home actions that forward to the launch graph's shared definitions.
 */
package io.belrenix.pop_app_android.v2.launchflow.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.belrenix.pop_app_android.LaunchGraphDirections
import io.belrenix.pop_app_android.R

class LoginFragmentDirections private constructor() {
  companion object {
    /**
     * Carries only the action ID and no arguments.
     */
    fun actionFragmentLoginToFragmentForgetPass(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragment_login_to_fragment_forget_pass)
    
    fun actionActivityHome(): NavDirections = LaunchGraphDirections.actionActivityHome()
    
    fun actionActivityHomeOther(): NavDirections = LaunchGraphDirections.
        actionActivityHomeOther()
  }
}
