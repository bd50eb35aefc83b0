/*
 * Shows a list of ItemList entries as rows with a title and an optional icon. ListAdapter diffs
 * each submitted list against the last one using DiffCallback and updates only the rows that
 * changed. A row click passes the bound item to the optional listener. GroupRecyclerViewAdapter
 * creates one of these for each group row.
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
import kt.belrenix.appmodels.mapflow.model.ItemList
import kt.belrenix.appmodels.mapflow.model.MarkerEnum
import kt.belrenix.common.R

class ChildRecyclerViewAdapter(
  private val clickListener: ((ItemList) -> Unit)?
) : ListAdapter<ItemList, ChildRecyclerViewAdapter.ViewHolder>(DiffCallback) {

  /**
   * Created from the first parent's context and reused for every later row.
   */
  private var mInflater: LayoutInflater? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    if (this.mInflater == null) {
      this.mInflater = LayoutInflater.from(parent.context)
    }
    val view = mInflater!!.inflate(R.layout.view_points_item, parent, false)
    return ViewHolder(view)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = getItem(position)
    holder.childNameView.text = item.title
    holder.childIconView.setImageBitmap(item.icon)
    // Only POINT entries show the icon; the others hide it so that it takes no space.
    holder.childIconView.visibility = if (item.type == MarkerEnum.POINT) View.VISIBLE else View.GONE
    // The listener is reset on each bind and captures that bind's item, so a recycled row reports
    // the item it was last bound to.
    holder.itemView.setOnClickListener { clickListener?.invoke(item) }
  }

  inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var childNameView: TextView = itemView.findViewById(R.id.points_item_title_view)
    var childIconView: ImageView = itemView.findViewById(R.id.points_item_icon)
  }

  object DiffCallback : DiffUtil.ItemCallback<ItemList>() {
    override fun areItemsTheSame(oldItem: ItemList, newItem: ItemList): Boolean =
      oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ItemList, newItem: ItemList): Boolean =
      oldItem.title == newItem.title
  }
}
