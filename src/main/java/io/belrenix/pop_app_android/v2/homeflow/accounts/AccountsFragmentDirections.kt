/*
 * Exposes the accounts screen's two home navigation actions by forwarding each to the matching
 * LaunchGraphDirections action.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts

import androidx.navigation.NavDirections
import io.belrenix.pop_app_android.LaunchGraphDirections

class AccountsFragmentDirections private constructor() {
  companion object {
    fun actionActivityHome(): NavDirections = LaunchGraphDirections.actionActivityHome()

    fun actionActivityHomeOther(): NavDirections = LaunchGraphDirections.actionActivityHomeOther()
  }
}
