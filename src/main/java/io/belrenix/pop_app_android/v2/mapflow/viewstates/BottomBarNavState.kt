/*
 * Bottom-bar flags, each with a default. Flag points, levels and numpad each pair an is-flag with
 * a show-flag, and autoplay pairs enableAutoplay with hasAutoplay.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

data class BottomBarNavState(
        val isListMode: Boolean = false,

        val isFlagPoints: Boolean = true,
        val showFlagPoints: Boolean = true,

        val isLevels: Boolean = false,
        val showLevels: Boolean = true,

        val iconSetting: String = "outdoor",
        val enableAutoplay: Boolean = false,
        val hasAutoplay: Boolean = true,
        val isNumPad: Boolean = false,
        val showNumPad: Boolean = true
)
