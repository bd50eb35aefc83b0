/*
 * Shows groups as expandable rows, and each row nests its children in a new
 * ChildRecyclerViewAdapter. At most one group is expanded: mExpandedPosition marks it, and -1
 * means none. A click toggles that position and notifies both the previously expanded row and the
 * clicked row, so both rebind with the new state. The group then goes to groupClickListener, while
 * child clicks go to itemClickListener.
 */
package kt.belrenix.common.listmode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kt.belrenix.appmodels.mapflow.model.GroupItem
import kt.belrenix.appmodels.mapflow.model.ItemList
import kt.belrenix.common.R

class GroupRecyclerViewAdapter(
  private val groupClickListener: ((item: GroupItem) -> Unit)?,
  private val itemClickListener: ((item: ItemList) -> Unit)?
) : ListAdapter<GroupItem, GroupRecyclerViewAdapter.ViewHolder>(DiffCallback) {

  private var mInflater: LayoutInflater? = null
  /**
   * Set to the last row bound as expanded, so the next click can rebind it collapsed.
   */
  private var previousExpandedPosition = -1
  private var mExpandedPosition = -1
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    if (this.mInflater == null) this.mInflater = LayoutInflater.from(parent.context)
    val view = mInflater!!.inflate(R.layout.view_points_group, parent, false)
    return ViewHolder(view)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = getItem(position)
    holder.groupName.text = item.name
    holder.groupIcon.setImageBitmap(item.icon)
    // Groups without an icon hide the image.
    holder.groupIcon.visibility = if (item.icon != null) View.VISIBLE else View.GONE
    val rv = holder.childNames
    // Each bind builds a new child adapter with the group's current children.
    val adapter = ChildRecyclerViewAdapter(itemClickListener)
    adapter.submitList(item.childrenItems)
    rv.adapter = adapter
    // With mExpandedPosition 2, only row 2 shows its children, is activated and has its arrow
    // turned 180 degrees.
    val isExpanded = position == mExpandedPosition
    holder.childNames.visibility = if (isExpanded) View.VISIBLE else View.GONE
    holder.itemView.isActivated = isExpanded
    if (isExpanded) {
      previousExpandedPosition = position
    }
    holder.expandIcon.rotation = if (isExpanded) 180F else 0F
    holder.itemView.setOnClickListener {
      // The row's position now, as rows can move after this bind without a rebind; a removed row
      // has none.
      val clickedPosition = holder.bindingAdapterPosition
      if (clickedPosition == RecyclerView.NO_POSITION) return@setOnClickListener
      // isExpanded is the value from this bind. Clicking the expanded row sets -1 and collapses
      // it. If row 1 is expanded and row 3 is clicked, the value becomes 3, and rows 1 and 3 are
      // notified so that row 1 collapses and row 3 expands.
      mExpandedPosition = if (isExpanded) -1 else clickedPosition
      notifyItemChanged(previousExpandedPosition)
      notifyItemChanged(clickedPosition)
      // The group is read at the current position, so the listener gets the group now in that row.
      groupClickListener?.invoke(getItem(clickedPosition))
    }
  }

  inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var groupIcon: ImageView = itemView.findViewById(R.id.group_item_icon)
    var expandIcon: ImageView = itemView.findViewById(R.id.points_group_expand_icon)
    var groupName: TextView = itemView.findViewById(R.id.points_group_title_view)
    var childNames: RecyclerView = itemView.findViewById(R.id.points_group_children_recyclerview)
  }

  object DiffCallback : DiffUtil.ItemCallback<GroupItem>() {
    override fun areItemsTheSame(oldItem: GroupItem, newItem: GroupItem): Boolean {
      // Groups are matched by name, so two groups with the same name count as the same row.
      return oldItem.name == newItem.name
    }

    /**
     * Any change to the group, its children or its icon rebinds the row.
     */
    override fun areContentsTheSame(oldItem: GroupItem, newItem: GroupItem): Boolean {
      return oldItem == newItem
    }
  }
}
