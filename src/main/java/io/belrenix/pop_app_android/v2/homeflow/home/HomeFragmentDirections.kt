/*
 * Builds the navigation directions the home screen uses. Three actions carry no arguments and are
 * wrapped in ActionOnlyNavDirections; the map action carries a uid argument. The constructor is
 * private, so callers get every direction from the companion's factory functions.
 */
package io.belrenix.pop_app_android.v2.homeflow.home

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.belrenix.pop_app_android.R

class HomeFragmentDirections private constructor() {
  private data class ActionFragmentHomeToActivityMap(val argUid: String) : NavDirections {
    override val actionId: Int
      get() = R.id.action_fragment_home_to_activity_map

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // A new Bundle is built on every read of arguments, with the uid under the key "arg_uid".
        result.putString("arg_uid", this.argUid)
        return result
      }
  }

  companion object {
    fun actionFragmentHomeToFragmentSettings(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragment_home_to_fragment_settings)

    fun actionFragmentHomeToFragmentAccounts(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragment_home_to_fragment_accounts)

    fun actionFragmentHomeToFragmentLangPackChoose(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragment_home_to_fragment_lang_pack_choose)

    fun actionFragmentHomeToActivityMap(argUid: String): NavDirections =
        ActionFragmentHomeToActivityMap(argUid)
  }
}
