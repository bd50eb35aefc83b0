/*
 * Holds map cards grouped into inner lists, with a level position that starts at zero.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

import kt.belrenix.appmodels.mapflow.model.MapCard

data class MapCardsState(
	val list: List<List<MapCard>>,
	val levelPosition: Int = 0,
)
