/*
 * Shows the same groups and child items in a RecyclerView, using GroupRecyclerViewAdapter instead
 * of an expandable list. The adapter gets its click handlers once, at construction, and they
 * forward to the childItemClick and groupItemClick fields. This means callbacks set later through
 * the setters still take effect. setData hands each new group list to the adapter's submitList.
 */
package kt.belrenix.common.listmode

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import kt.belrenix.appmodels.mapflow.model.GroupItem
import kt.belrenix.appmodels.mapflow.model.ItemList
import kt.belrenix.common.R

internal class ListModeRecyclerView : LinearLayout {

	private var groupsAdapter: GroupRecyclerViewAdapter? = null
	private var childItemClick: ((ItemList) -> Unit)? = null
	private var groupItemClick: ((GroupItem) -> Unit)? = null

	constructor(context: Context?) : super(context) {
		initView()
	}

	constructor(context: Context?,
	            attrs: AttributeSet?) : super(context, attrs) {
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
		inflate(context, R.layout.custom_expandable_popmap_recyclerview, this)

		// These lambdas read the callback fields at click time, so clicks do nothing until a
		// setter has run and then reach the latest callback set.
		val adapter = GroupRecyclerViewAdapter(
			groupClickListener = onItemClickListener@{ info ->
				groupItemClick?.invoke(info)
			},
			itemClickListener = onChildClickListener@{ item ->
				childItemClick?.invoke(item)
			}
		)

		// The id expanded_list must name a RecyclerView in this layout, or the typed lookup fails
		// at run time.
		val recyclerView = findViewById<RecyclerView>(R.id.expanded_list)
		recyclerView.adapter = adapter
		groupsAdapter = adapter
	}

	fun setData(groupsList: List<GroupItem>) {
		// Does nothing if called before initView has set groupsAdapter.
		groupsAdapter?.submitList(groupsList)
	}

	fun setChildItemClick(clickListener: (ItemList) -> Unit) {
		childItemClick = clickListener
	}

	fun setGroupItemClick(clickListener: (GroupItem) -> Unit) {
		groupItemClick = clickListener
	}
}
