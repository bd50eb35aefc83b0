/*
 * Enumerates the three navigation phases kept in map view state.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

enum class NavigationState {
    NONE,
    CALCULATE,
    ONGOING
}
