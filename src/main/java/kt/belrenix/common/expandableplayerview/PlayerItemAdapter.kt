/*
 * Shows a list of strings in which one row, tracked by selectedPos, is drawn in the selected color
 * and the rest in the normal color. Replacing the list, naming an item or tapping a row all end in
 * switchToPos. It checks the index, redraws every row and reports the new index and text to
 * textChangeListener; a tap then also calls onClick. Both colors stay at -1 until setTextColor is
 * called.
 */
package kt.belrenix.common.expandableplayerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kt.belrenix.common.R

class PlayerItemAdapter(
    val textChangeListener: ((Pair<Int, String>) -> Unit)? = null,
    val onClick: (() -> Unit)?
) : RecyclerView.Adapter<PlayerItemAdapter.ItemViewHolder>() {

    var selectedPos: Int = 0
        private set

    private var textColor = -1
    private var selectedtextColor = -1

    fun setTextColor(textColor: Int, selectedColor: Int) {
        this.textColor = textColor
        this.selectedtextColor = selectedColor
    }

    var items: List<String> = emptyList()

    fun addItems(items: List<String>) {
        this.items = items
        // Keeps the previous index rather than resetting it; if the new list is shorter, the index
        // falls back to the first row.
        if (selectedPos >= items.size) selectedPos = 0
        notifyDataSetChanged()
        switchToPos(selectedPos)
    }

    private fun performItemOnclick() {
        onClick?.invoke()
    }

    /**
     * An unknown item gives indexOf -1, which switchToPos ignores, so the selection stays as it
     * was.
     */
    fun setCurrentItem(currentItem: String) = switchToPos(items.indexOf(currentItem))

    fun switchToPos(pos: Int) {
        if (items.isEmpty()) return
        // Out-of-range indexes are dropped without redrawing or notifying the listener.
        if (pos < 0 || pos >= items.size) return
        selectedPos = pos
        notifyDataSetChanged()
        textChangeListener?.invoke(selectedPos to items[selectedPos])
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.nameView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.view_expandable_player_layout_item,
            parent,
            false
        )
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.nameView.text = item
        holder.nameView.setTextColor(if (selectedPos == position) selectedtextColor else textColor)
        holder.itemView.setOnClickListener {
            // Reads the holder's position at click time, since the holder may have been rebound to
            // another row after this listener was set.
            switchToPos(holder.layoutPosition)
            performItemOnclick()
        }
    }
}
