/*
 * Holds an optional header, a list of group items and an optional expanded level id, and all three
 * can be reassigned in place.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

import kt.belrenix.appmodels.mapflow.model.GroupItem
import kt.belrenix.appmodels.mapflow.model.HeaderItem

data class MapListState(
	var headerItem: HeaderItem?,
	var groupsList: List<GroupItem>,
	var expandLevelId: Int? = null,
)
