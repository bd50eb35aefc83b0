/*
 * Holds per-level marker lists and cluster maps, plus a level position, a cluster zoom position
 * and a flag that turns clusters on.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

import kt.belrenix.appmodels.mapflow.model.MapMarker

data class MapMarkersState(
	val list: List<List<MapMarker>>,
	val levelPosition: Int = 0,
	val showClusters: Boolean = false,
	val clustersZoomPosition: Int = 0,
	val clusters: List<Map<Int, List<MapMarker>>>,
)
