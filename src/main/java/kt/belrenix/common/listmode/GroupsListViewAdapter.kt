/*
 * Feeds an ExpandableListView a two-level list of groups and their child items, all read from one
 * list that setGroupItems swaps out whole before asking the view to redraw. Group and child rows
 * reuse recycled views: a row is inflated only when no convertView is given, and its subviews are
 * looked up once and kept in a holder stored in the view's tag, so later binds skip the lookups.
 * Row ids come from each group's groupId and each child's id. indexOfLast turns a group id back
 * into a list position for callers that want to expand a group.
 */
package kt.belrenix.common.listmode

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import kt.belrenix.appmodels.mapflow.model.GroupItem
import kt.belrenix.appmodels.mapflow.model.ItemList
import kt.belrenix.common.R

internal class GroupsListViewAdapter : BaseExpandableListAdapter() {

	/**
	 * Every count, lookup and bind reads this list, so all positions the list view passes in are
	 * indexes into it.
	 */
	private var groupItems: List<GroupItem> = emptyList()

	fun setGroupItems(groupItems: List<GroupItem>) {
		this.groupItems = groupItems
		// Without this call the list view keeps the old counts and rows on screen.
		notifyDataSetChanged()
	}

	override fun getGroupCount(): Int = groupItems.count()

	override fun getChildrenCount(groupPosition: Int): Int {
		return groupItems[groupPosition].childrenItems.count()
	}

	override fun getGroup(groupPosition: Int): GroupItem {
		return groupItems[groupPosition]
	}

	override fun getChild(groupPosition: Int, childPosition: Int): ItemList {
		// Each child is cast to ItemList, so an element of any other type throws
		// ClassCastException here and in getChildId.
		return groupItems[groupPosition].childrenItems[childPosition] as ItemList
	}

	override fun getGroupId(groupPosition: Int): Long {
		return groupItems[groupPosition].groupId.toLong()
	}

	override fun getChildId(groupPosition: Int, childPosition: Int): Long {
		return (groupItems[groupPosition].childrenItems[childPosition] as ItemList).id.toLong()
	}

	/**
	 * Declares that the ids from getGroupId and getChildId stay with the same item when the data
	 * changes.
	 */
	override fun hasStableIds(): Boolean = true

	override fun getGroupView(
		groupPosition: Int,
		isExpanded: Boolean,
		convertView: View?,
		parent: ViewGroup
	): View {
		val context = parent.context
		// A recycled convertView already carries the GroupViewHolder made when it was first
		// inflated, so the tag cast below expects convertView to come from this method.
		return (convertView ?: LayoutInflater.from(context)
			.inflate(R.layout.listview_points_group, parent, false)
			.also {
				it.tag = GroupViewHolder().apply {
					groupName = it.findViewById(R.id.points_group_title_view)
					groupIcon = it.findViewById(R.id.group_item_icon)
					expandIcon = it.findViewById(R.id.points_group_expand_icon)
					contentView = it.findViewById<ConstraintLayout>(R.id.group_item_content_view)
				}
			}).apply {
			val viewHolder = tag as GroupViewHolder
			val group = getGroup(groupPosition)

			viewHolder.groupName?.text = group.name
			// Visibility is set on every bind because a recycled row keeps the state of whichever
			// group it showed before.
			viewHolder.groupIcon?.visibility = if (group.icon != null) View.VISIBLE else View.GONE
			viewHolder.groupIcon?.setImageBitmap(group.icon)
		}
	}

	override fun getChildView(
		groupPosition: Int,
		childPosition: Int,
		isLastChild: Boolean,
		convertView: View?,
		parent: ViewGroup
	): View {
		val context = parent.context
		// Same reuse pattern as getGroupView, with a ChildViewHolder in the tag.
		return (convertView ?: LayoutInflater.from(context)
			.inflate(R.layout.listview_points_item, parent, false)
			.also {
				it.tag = ChildViewHolder().apply {
					childNameView = it.findViewById(R.id.points_item_title_view)
					childIconView = it.findViewById(R.id.points_item_icon)
				}
			}).apply {
			val viewHolder = tag as ChildViewHolder
			val child = getChild(groupPosition, childPosition)

			viewHolder.childNameView?.text = child.title
			viewHolder.childIconView?.setImageBitmap(child.icon)
			// The icon is shown or hidden by the showIcon flag, not by whether icon is null.
			viewHolder.childIconView?.visibility = if (child.showIcon) View.VISIBLE else View.GONE
		}
	}

	override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

	fun indexOfLast(groupId: Int): Int {
		// If several groups share the id, the last one wins: with ids [3, 5, 3], groupId 3 gives
		// index 2 and groupId 7 gives 0.
		val index = groupItems.indexOfLast { it.groupId == groupId }
		// Falls back to the first group when no group matches
		return if (index != -1) index else 0
	}

	class GroupViewHolder {
		var groupName: TextView? = null
		var groupIcon: ImageView? = null
		var expandIcon: ImageView? = null
		var contentView: View? = null
	}

	class ChildViewHolder {
		var childNameView: TextView? = null
		var childIconView: ImageView? = null
	}
}
