/*
 * Holds a map's titles, id, name, style URL and SDK, and no field has a default.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

import kt.belrenix.appmodels.mapflow.model.MapSdk

data class MapState(
	val mapTitle: String,
	val levelTitle: String,
	val mapSdk: MapSdk,
	val mapId: Int,
	val mapName: String,
	val mapStyleUrl: String,
)
