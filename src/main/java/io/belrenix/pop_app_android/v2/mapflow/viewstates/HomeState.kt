/*
 * Holds a home id and whether it is visible; it starts hidden.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

data class HomeState(
	val isVisible: Boolean = false,
	val homeId: Int,
)
