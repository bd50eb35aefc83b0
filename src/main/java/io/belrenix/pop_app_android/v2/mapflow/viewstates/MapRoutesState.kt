/*
 * Holds map routes grouped into inner lists, with a level position that starts at zero.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

import kt.belrenix.appmodels.mapflow.model.MapRoute

data class MapRoutesState(
	val list: List<List<MapRoute>>,
	val levelPosition: Int = 0,
)
