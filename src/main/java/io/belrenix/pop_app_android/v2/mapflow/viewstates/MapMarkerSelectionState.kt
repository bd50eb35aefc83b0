/*
 * Describes a marker selection in which every field has a default: -1 for the card position and
 * marker id, and null for the others, so it can be built with no arguments.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

import kt.belrenix.appmodels.mapflow.model.Coords
import kt.belrenix.appmodels.mapflow.model.MarkerEnum

data class MapMarkerSelectionState(
	val coords: Coords? = null,
	val cardPosition: Int = -1,
	val markerId: Int = -1,
	val type: MarkerEnum? = null,
	val zoomLevel: Float? = null, 
)
