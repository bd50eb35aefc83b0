/*
 * Wraps an expandable list in a LinearLayout, attaches a GroupsListViewAdapter to it and passes
 * group expansions and child clicks on to callbacks that the owner sets. Only one group stays open
 * at a time: expanding a group collapses the one opened before it, scrolls the new one near the
 * top after a short delay and reports it as a group click. setData pushes new groups into the
 * adapter, and expand and collapse do nothing while the adapter is empty.
 */
package kt.belrenix.common.listmode

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ExpandableListView
import android.widget.LinearLayout

import kt.belrenix.appmodels.mapflow.model.GroupItem
import kt.belrenix.appmodels.mapflow.model.ItemList
import kt.belrenix.common.R

internal class ListModeListView : LinearLayout {

	/**
	 * Holds a group position, not a group id; -1 means no group has been expanded yet.
	 */
	private var lastExpandedPosition = -1
	private var groupsAdapter: GroupsListViewAdapter? = null
	private var childItemClick: ((ItemList) -> Unit)? = null
	private var groupItemClick: ((GroupItem) -> Unit)? = null

	constructor(context: Context?) : super(context) {
		initView()
	}

	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
		initView()
	}

	constructor(
		context: Context?,
		attrs: AttributeSet?,
		defStyleAttr: Int
	) : super(context, attrs, defStyleAttr) {
		initView()
	}

	private fun initView() {
		// Must run before any findViewById below, since it adds the layout that holds the list as
		// children of this view.
		inflate(context, R.layout.custom_expandable_popmap_listview, this)

		val adapter = GroupsListViewAdapter()
		findViewById<BottomExpnadableSheetListView>(R.id.expanded_list).setAdapter(adapter)
		groupsAdapter = adapter

		// ExpandableListView calls this listener for taps and for expandGroup calls, so expand()
		// also fires the group callback.
		findViewById<BottomExpnadableSheetListView>(R.id.expanded_list).setOnGroupExpandListener { groupPosition ->
			if (lastExpandedPosition != -1 &&
				groupPosition != lastExpandedPosition) {
				findViewById<BottomExpnadableSheetListView>(R.id.expanded_list).collapseGroup(lastExpandedPosition)
			}

			lastExpandedPosition = groupPosition
			// The position is read when the 200 ms delay ends, so a newer expansion within that
			// time sends the scroll to the newer group, placed 200 pixels from the top.
			findViewById<BottomExpnadableSheetListView>(R.id.expanded_list).postDelayed({
				findViewById<BottomExpnadableSheetListView>(R.id.expanded_list).smoothScrollToPositionFromTop(lastExpandedPosition, 200)
			}, 200)

			groupsAdapter?.getGroup(groupPosition)?.run {
				groupItemClick?.invoke(this)
			}
		}

		findViewById<BottomExpnadableSheetListView>(R.id.expanded_list).setOnChildClickListener { _: ExpandableListView,
		                                                                                          _: View,
		                                                                                          groupPosition: Int,
		                                                                                          childPosition: Int,
		                                                                                          _: Long ->
			groupsAdapter?.getChild(groupPosition, childPosition)?.run {
				childItemClick?.invoke(this)
			}

			// Returning true marks the click as handled.
			return@setOnChildClickListener true
		}
	}

	fun setData(groupsList: List<GroupItem>) {
		groupsAdapter?.setGroupItems(groupsList)
	}

	fun setChildItemClick(clickListener: (ItemList) -> Unit) {
		childItemClick = clickListener
	}

	fun setGroupItemClick(clickListener: (GroupItem) -> Unit) {
		groupItemClick = clickListener
	}

	/**
	 * Takes a group id, not a position; indexOfLast turns it into a position, and an unknown id
	 * opens the first group.
	 */
	fun expand(groupId: Int) {
		val adapter = groupsAdapter

		if ((adapter?.groupCount ?: 0) == 0) {
			return
		}

		findViewById<BottomExpnadableSheetListView>(R.id.expanded_list)
			.expandGroup(adapter!!.indexOfLast(groupId))
	}

	/**
	 * Unlike expand, this takes a list position, not a group id.
	 */
	fun collapse(group: Int) {
		if ((groupsAdapter?.groupCount ?: 0) == 0) {
			return
		}

		findViewById<BottomExpnadableSheetListView>(R.id.expanded_list).collapseGroup(group)
	}
}
