/*
 * Shows video cover images in RecyclerView rows and reports taps on them. The list starts empty,
 * and submitList replaces it and redraws all rows. Each bind loads the item's videoCoverImage into
 * the row's image view with Glide, center-cropped. It then sets a click listener that passes the
 * item and that image view to the optional callback.
 */
package io.belrenix.pop_app_android.v2.detailsflow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import io.belrenix.pop_app_android.R

import kt.belrenix.appmodels.mapflow.model.VideoItem

class VideoAdapter(
        private val videoClickListener: ((VideoItem, ImageView)->Unit)? = null,
) : RecyclerView.Adapter<VideoAdapter.ImageViewHolder>() {

    /**
     * Public and mutable, so assigning it directly skips the redraw that submitList triggers.
     */
    var videos = listOf<VideoItem>()

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ImageViewHolder(
            LayoutInflater.from(parent.context)
                    .inflate(R.layout.grid_image_item_layout, parent, false)
    )

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val item = videos[position]
        val videoCoverImage = item.videoCoverImage
        val view = holder.itemView.findViewById<ImageView>(R.id.grid_image_view)

        Glide
                .with(view)
                .load(videoCoverImage)
                .centerCrop()
                .into(view)
        holder.itemView.setOnClickListener {
            videoClickListener?.invoke(item, view)
        }
    }

    override fun getItemCount() = videos.size

    fun submitList(images: List<VideoItem>) {
        videos = images
        notifyDataSetChanged()
    }
}
