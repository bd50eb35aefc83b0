/*
 * Wraps one list of MapWalkItem values as a view state.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

import kt.belrenix.appmodels.mapflow.model.MapWalkItem

data class MapWalkListState(
    val list: List<MapWalkItem>
)
