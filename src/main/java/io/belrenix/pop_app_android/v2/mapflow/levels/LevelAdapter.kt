package io.belrenix.pop_app_android.v2.mapflow.levels

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.belrenix.pop_app_android.R
import kotlin.math.max
import kt.belrenix.appmodels.mapflow.model.MapLevel

/**
 * Adapter for the level list. Click callback is
 * passed up to the owner to handle.
 */
class LevelAdapter(
    val clickListener: (Int) -> Unit
) : ListAdapter<MapLevel, LevelAdapter.ItemViewHolder>(DiffCallback) {

    /**
     * Holds every level, including ones hidden from the list; click callbacks report indices into
     * this list, not into the visible one.
     */
    private lateinit var allLevels: List<MapLevel>
    private var selectedPos = RecyclerView.NO_POSITION
    private var selectedTextColor = Color.RED
    private var textColor = Color.BLACK
    private var iconColor = Color.GRAY

    fun setTextColor(selectedColor: Int) {
        selectedTextColor = selectedColor
    }

    fun switchToLevel(mapLevel: MapLevel) {

        val desiredPos = currentList.indexOf(mapLevel)
        // A level not in the visible list gives -1 and falls back to the first row; on an empty
        // list the check below then throws.
        val validDesiredPos = max(0, desiredPos)

        checkValidPos(validDesiredPos)
        if (selectedPos != validDesiredPos) {
            selectedPos = validDesiredPos
            // The old and new selected rows both need recolouring, and the list diff would not
            // catch a selection-only change.
            notifyDataSetChanged()
        }
    }

    /**
     * Accepts indices 0 to size - 1; the message prints size as the upper bound.
     */
    private fun checkValidPos(pos: Int) {
        if (pos > currentList.size - 1 || pos < 0) {
            throw IllegalStateException("List position(${pos}) must be in [0, ${currentList.size}]")
        }
    }

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.level_name)
        val levelIcon: ImageView = view.findViewById(R.id.level_icon)
        val levelDuration: TextView = view.findViewById(R.id.level_duration)
        val levelPointCount: TextView = view.findViewById(R.id.level_point_count)
    }

    /**
     * Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.level_item, parent, false)

        return ItemViewHolder(view)
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Get element from your dataset at this position and replace the
        // contents of the view with that element

        val level = currentList[position]
        holder.nameView.text = level.title
        holder.nameView.setTextColor(
            if (selectedPos == position) {
                selectedTextColor
            } else {
                textColor
            }
        )
        holder.levelIcon.visibility =
            if (level.routeTypeDrawable != null) View.VISIBLE else View.GONE
        holder.levelIcon.setImageDrawable(level.routeTypeDrawable)
        // The drawable is mutated before tinting so one row's tint does not spread to other rows
        // sharing the same drawable.
        holder.levelIcon.drawable?.mutate()?.setTint(
            if (selectedPos == position) {
                selectedTextColor
            } else {
                iconColor
            }
        )
        holder.itemView.setOnClickListener {
            switchToLevel(level)
            // Reports the index in the full level list, so the owner can use the same numbering it
            // passed into submitListWithHideableItems.
            clickListener(
                this@LevelAdapter.allLevels.indexOf(
                    level
                )
            )
        }
        holder.levelDuration.visibility =
            if (level.duration.isEmpty()) View.GONE else View.VISIBLE
        holder.levelDuration.text = level.duration

        holder.levelPointCount.text = level.pointCount.toString()
    }

    /**
     * Only levels that allow navigation are shown; hidden ones still count in the indices passed
     * to the click listener.
     */
    fun submitListWithHideableItems(
        items: List<MapLevel>,
        commitCallback: Runnable? = null
    ) {
        allLevels = items
        submitList(items.filter { it.allowNavigation }, commitCallback)
    }

    object DiffCallback : DiffUtil.ItemCallback<MapLevel>() {
        override fun areItemsTheSame(oldItem: MapLevel, newItem: MapLevel): Boolean {
            return oldItem.levelId == newItem.levelId
        }

        override fun areContentsTheSame(oldItem: MapLevel, newItem: MapLevel): Boolean {
            // Compares every field shown in the row, so a change to any of them rebinds it.
            return oldItem.title == newItem.title &&
                oldItem.duration == newItem.duration &&
                oldItem.pointCount == newItem.pointCount &&
                oldItem.routeTypeDrawable == newItem.routeTypeDrawable
        }
    }
}
