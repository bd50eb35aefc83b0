/*
 * Holds the walks bar flags; by default only search is true and every other flag is false.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

data class WalksBarState(
    val search: Boolean = true,
    val walks: Boolean = false,
    val showWalks: Boolean = false,
    val showInfo: Boolean = false,
    val showWalkTourList: Boolean = false
)
