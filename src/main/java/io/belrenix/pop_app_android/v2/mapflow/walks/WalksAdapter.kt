/*
 * Shows walks as rows with a name, an average duration, a picture and two buttons, and passes taps
 * to the two callbacks. ListAdapter holds the submitted list and uses DiffCallback to find changed
 * rows. Each inflated row caches its views in ItemViewHolder, and onBindViewHolder fills them for
 * the item at a position.
 */
package io.belrenix.pop_app_android.v2.mapflow.walks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.belrenix.pop_app_android.R
import kt.belrenix.appmodels.mapflow.model.MapWalkItem

class WalksAdapter(
  val bookListener: (MapWalkItem) -> Unit,
  val detailsListener: (MapWalkItem) -> Unit
) : ListAdapter<MapWalkItem, WalksAdapter.ItemViewHolder>(DiffCallback) {

  inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameView: TextView = view.findViewById(R.id.walk_item_title)
    val imageView: ImageView = view.findViewById(R.id.walk_point_image)
    val duration: TextView = view.findViewById(R.id.walk_item_duration)
    val bookTour: TextView = view.findViewById(R.id.walk_book_tour_button)
    val moreDetails: TextView = view.findViewById(R.id.walk_moredetails_button)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
    return ItemViewHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.walk_item, parent, false)
    )
  }

  /**
   * Listeners are set again on each bind because rows are recycled, so a tap reports the item the
   * row currently shows.
   */
  override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
    val item = currentList[position]
    holder.nameView.text = item.name
    holder.duration.text = "Average duration ${item.duration}"
    holder.moreDetails.setOnClickListener {
      detailsListener(item)
    }

    holder.bookTour.setOnClickListener {
      bookListener(item)
    }

    // If the picture fails to load, the no_card_img drawable is shown instead.
    Glide.with(holder.itemView.context)
      .load(item.picture)
      .error(R.drawable.no_card_img)
      .centerCrop()
      .into(holder.imageView)
  }

  object DiffCallback : DiffUtil.ItemCallback<MapWalkItem>() {
    override fun areItemsTheSame(oldItem: MapWalkItem, newItem: MapWalkItem): Boolean {
      return oldItem.id == newItem.id
    }

    /**
     * Only names are compared, so a changed duration or picture alone does not cause the row to be
     * rebound.
     */
    override fun areContentsTheSame(oldItem: MapWalkItem, newItem: MapWalkItem): Boolean {
      return oldItem.name == newItem.name
    }
  }
}
