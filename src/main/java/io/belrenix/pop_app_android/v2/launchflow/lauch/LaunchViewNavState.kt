/*
 * Lists the navigation steps that LaunchViewModel emits and LaunchActivity.launch acts on.
 */
package io.belrenix.pop_app_android.v2.launchflow.lauch

enum class LaunchViewNavState {
    SHOW_TERMS, SHOW_START_SCREEN, SHOW_LOGIN, SHOW_WEB, SHOW_SETTINGS, FINISH_LAUNCH_SCREEN
}
