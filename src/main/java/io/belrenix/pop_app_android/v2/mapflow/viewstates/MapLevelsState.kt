/*
 * Holds a flat list of map levels and a selected position that starts at zero.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

import kt.belrenix.appmodels.mapflow.model.MapLevel

data class MapLevelsState(
	val list: List<MapLevel>,
	val levelPosition: Int = 0,
)
