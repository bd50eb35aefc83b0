/*
 * Enumerates the screens and dialogs the home view's navigation state can name.
 */
package io.belrenix.pop_app_android.v2.homeflow.home

enum class HomeViewNavState {
  SHOW_MAP,
  SHOW_HOME_LIST,
  SHOW_LANG_PACK_CHOICE,
  SHOW_ACCOUNTS,
  SHOW_SETTINGS,
  SHOW_INFO_PAGE,
  SHOW_APP_UPDATE_DIALOG
}
