/*
 * Builds the navigation directions used to leave the swipe home screen. The three settings,
 * accounts and language-pack actions take no arguments, so each is wrapped in
 * ActionOnlyNavDirections. The map action is a private data class that puts its uid into a Bundle.
 * The outer class has a private constructor, so callers get directions only through the companion
 * factories.
 */
package io.belrenix.pop_app_android.v2.homeflow.home

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.belrenix.pop_app_android.R

class SwipeHomeFragmentDirections private constructor() {
  private data class ActionFragmentSwipeHomeToActivityMap(
    val argUid: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_fragment_swipe_home_to_activity_map

    override val arguments: Bundle
      get() {
        // A new Bundle is built on each read. The key "arg_uid" is the name the destination uses
        // to look up the uid.
        val result = Bundle()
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

    fun actionFragmentSwipeHomeToActivityMap(argUid: String): NavDirections =
        ActionFragmentSwipeHomeToActivityMap(argUid)
  }
}
