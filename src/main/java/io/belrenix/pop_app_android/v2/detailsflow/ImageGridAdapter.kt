/*
 * Shows image paths in a grid, where each cell loads its path through Glide center-cropped and
 * reports clicks with its position and image view. submitList swaps the whole list.
 * variableSpanSizeLookup gives each item a random width, regenerated whenever the span index cache
 * is invalidated.
 */
package io.belrenix.pop_app_android.v2.detailsflow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import io.belrenix.pop_app_android.R

import kotlin.collections.getOrNull
import kotlin.random.Random

class ImageGridAdapter(private val imageClickListener: ((Int, ImageView) -> Unit)? = null) :
    RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder>() {
    var images: List<String> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.grid_image_item_layout, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val imagePath = images[position]
        val imageView = holder.itemView.findViewById<ImageView>(R.id.grid_image_view)
        Glide.with(imageView).load(imagePath).centerCrop().into(imageView)
        // The click listener passes the position captured at bind time and the cell's image view
        // to the optional listener.
        holder.itemView.setOnClickListener {
            imageClickListener?.invoke(position, imageView)
        }
    }

    fun submitList(images: List<String>) {
        this.images = images
        // Every cell is redrawn, since no diffing is done.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = images.size

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    val variableSpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

        private var indexSpanCounts = listOf<Int>()

        // Random span sizes that together fill each row of MAX_GRID_SPANS columns
        private fun generateSpanCountForItems(itemCount: Int): List<Int> {
            return mutableListOf<Int>().let { list ->
                val spanCount = MAX_GRID_SPANS
                var spanCountUsed = 0
                for (i in 0 until itemCount) {
                    // The upper bound of nextInt is exclusive, so the size runs from 1 to the
                    // columns still free. For example, with 3 columns the first pick is 1..3; if
                    // it is 2, the next can only be 1, which fills the row and resets the count.
                    val rndSpanSize = Random.nextInt(1, spanCount + 1 - spanCountUsed)
                    spanCountUsed += rndSpanSize
                    if (spanCountUsed >= spanCount) spanCountUsed = 0
                    list.add(rndSpanSize)
                }
                list
            }
        }

        /**
         * Positions past the generated list, as before the first invalidation, get span size 0.
         */
        override fun getSpanSize(position: Int): Int = indexSpanCounts.getOrNull(position) ?: 0

        override fun invalidateSpanIndexCache() {
            super.invalidateSpanIndexCache()
            // itemCount is the adapter's count, so sizes are redrawn at random for the current
            // list on every invalidation.
            indexSpanCounts = generateSpanCountForItems(itemCount)
        }
    }

    companion object {
        const val MAX_GRID_SPANS = 3
    }
}
