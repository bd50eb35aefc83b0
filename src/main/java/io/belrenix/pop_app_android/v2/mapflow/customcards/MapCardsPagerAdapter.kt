/*
 * Shows map cards in a RecyclerView using one of three layouts: point cards, walk-stop cards with
 * a nested list of stop times, and product cards. getItemViewType picks a layout code from each
 * card's type and productId, and onCreateViewHolder inflates the layout for that code.
 * onBindViewHolder fills in the title and image that all layouts share, then the views for the
 * holder's class. Clicks go to four nullable callbacks that the setters store, and DiffCallback
 * lets submitList rebind only the cards that changed.
 */
package io.belrenix.pop_app_android.v2.mapflow.customcards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.v2.detailsflow.TourStopSeatsAdapter
import kt.belrenix.appmodels.mapflow.model.DetailsStopTimeItem
import kt.belrenix.appmodels.mapflow.model.MapCard
import kt.belrenix.appmodels.mapflow.model.MarkerEnum
import kt.belrenix.common.helpers.Utility
import kt.belrenix.common.ui.CustomToggle

class MapCardsPagerAdapter : ListAdapter<MapCard, RecyclerView.ViewHolder>(DiffCallback) {
    /**
     * These three codes are returned by getItemViewType and matched again in onCreateViewHolder,
     * so both must use the same values.
     */
    private val TYPE_WALKSTOP = 1
    private val TYPE_PRODUCT = 2
    private var TYPE_POI = 0
    private var cardClickedListener: ((MapCard, ImageView) -> Unit)? = null
    private var playClickedListener: ((CustomToggle, MapCard, Boolean) -> Unit)? = null
    private var navigateClickedListener: ((MapCard) -> Unit)? = null
    private var joinTourClickedListener: ((MapCard, DetailsStopTimeItem) -> Unit)? = null

    class CardPoiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CardWalkStopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CardProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    object DiffCallback : DiffUtil.ItemCallback<MapCard>() {
        /**
         * Identity is id plus type, so two cards with the same id but different types count as
         * different items.
         */
        override fun areItemsTheSame(oldItem: MapCard, newItem: MapCard): Boolean {
            return oldItem.id == newItem.id && oldItem.type == newItem.type
        }

        override fun areContentsTheSame(oldItem: MapCard, newItem: MapCard): Boolean {
            // Only these four fields are compared, so a change to any other field, such as
            // imgPath, color or navEnabled, does not rebind an existing card.
            return oldItem.title == newItem.title && oldItem.uid == newItem.uid && oldItem.isPlaying == newItem.isPlaying && oldItem.stopTimes == newItem.stopTimes
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_POI) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_card_point, parent, false)
            CardPoiViewHolder(view)
        } else if (viewType == TYPE_WALKSTOP) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_card_walk_stop, parent, false)
            CardWalkStopViewHolder(view)
        } else if (viewType == TYPE_PRODUCT) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_card_product, parent, false)
            CardProductViewHolder(view)
        } else {
            // getItemViewType only returns the three codes, so it never leads here.
            throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are recycled, so every listener, text and visibility is set again on each bind,
        // replacing whatever the previous card left behind.
        val item = getItem(position)
        holder.itemView.tag = item.id
        holder.itemView.setOnClickListener {
            // The image view is looked up when the click happens, using the same id that Glide
            // loads into for every holder type.
            val cardPointImage = holder.itemView.findViewById<ImageView>(R.id.card_point_image)
            cardClickedListener?.invoke(item, cardPointImage)
        }
        val cardTitle = holder.itemView.findViewById<TextView>(R.id.card_point_title)
        cardTitle.text = item.title

        Glide
            .with(holder.itemView.context)
            .load(item.imgPath)
            .error(R.drawable.no_card_img)
            .centerCrop()
            .into(holder.itemView.findViewById<ImageView>(R.id.card_point_image))

        if (holder is CardPoiViewHolder) {
            val playButton = holder.itemView.findViewById<CustomToggle>(R.id.card_point_play_pause_button)
            // The button is hidden only when the card has neither audio nor video.
            playButton.visibility = if (!item.hasAudio && !item.hasVideo) View.GONE else View.VISIBLE
            // The drawable is mutated so the tint applies to this button only and not to other
            // views that share the same drawable state.
            playButton.background.mutate().setTint(item.color)
            // Set without notifying, before the listener is replaced, so binding reports no click.
            playButton.setChecked(item.isPlaying, false)
            playButton.setOnCheckedChangeListener { _, isChecked ->
                playClickedListener?.invoke(playButton, item, isChecked)
            }

            val navigateButton = holder.itemView.findViewById<TextView>(R.id.card_point_navigatemebutton)
            // navEnabled is nullable, and null is treated as disabled.
            navigateButton.visibility = if (item.navEnabled == true) View.VISIBLE else View.GONE
            navigateButton.setTextColor(item.color)
            navigateButton.setOnClickListener {
                navigateClickedListener?.invoke(item)
            }
            Utility.addOpacityClickAnimation(navigateButton)

            val markerIcon = holder.itemView.findViewById<AppCompatImageView>(R.id.card_point_mark_icon).drawable
            // The safe calls skip the tint when the image view has no drawable.
            markerIcon?.mutate()?.setTint(item.color)

            //hide mark icon
            holder.itemView.findViewById<AppCompatImageView>(R.id.card_point_mark_icon).visibility =
                View.GONE

            //random rating between min and max
            val min = 3.7
            val max = 5.0
            // A new value in the range [3.7, 5.0) is drawn on every bind. For example, a random
            // value of 0.4 gives 0.4 × 1.3 + 3.7 = 4.22, which is shown as "4.2".
            val finit = Math.random() * (max - min) + min
            holder.itemView.findViewById<TextView>(R.id.card_point_mark).text =
                String.format("%.1f", finit)

            //hide mark
            holder.itemView.findViewById<TextView>(R.id.card_point_mark).visibility = View.GONE
        }
        if (holder is CardWalkStopViewHolder) {
            val noItemsTextVeiw = holder.itemView.findViewById<TextView>(R.id.no_items)
            // A null or empty stopTimes list shows the no_items text, and the nested adapter is
            // still built from that same list.
            noItemsTextVeiw.visibility = if (item.stopTimes.isNullOrEmpty()) View.VISIBLE else View.GONE
            // A new nested adapter is created on each bind, and its callback pairs the chosen stop
            // time with this card.
            val joinTourAdapter = TourStopSeatsAdapter(item.stopTimes) {stopTime ->
                joinTourClickedListener?.invoke(item, stopTime)
            }
            holder.itemView.findViewById<RecyclerView>(R.id.stopsRecyclerView).adapter =
                joinTourAdapter
        }
        if (holder is CardProductViewHolder) {
            val price = holder.itemView.findViewById<TextView>(R.id.card_point_price)
            // The price view is filled with the card's name.
            price.text = item.name
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A WALK_STOP card that has a productId uses the product layout, because this check runs
        // before the when below.
        return if (item.type == MarkerEnum.WALK_STOP && item.productId != null) {
            TYPE_PRODUCT
        } else {
            when (item.type) {
                MarkerEnum.WALK_STOP -> {
                    TYPE_WALKSTOP
                }
                MarkerEnum.PRODUCT, MarkerEnum.MARKETPLACE_PRODUCT -> TYPE_PRODUCT
                else -> {
                    // Any other marker type falls back to the point layout.
                    TYPE_POI
                }
            }
        }
    }

    /**
     * Each setter only stores its callback. Bound cards read the field when a click fires, so a
     * callback set later also applies to cards that are already on screen.
     */
    fun setCardClickedListener(listener: (MapCard, ImageView) -> Unit) {
        cardClickedListener = listener
    }

    fun setPlayClickedListener(listener: (CustomToggle, MapCard, Boolean) -> Unit) {
        playClickedListener = listener
    }

    fun setNavigateClickedListener(listener: (MapCard) -> Unit) {
        navigateClickedListener = listener
    }

    fun setJoinTourClickedListener(listener: (MapCard, DetailsStopTimeItem) -> Unit) {
        joinTourClickedListener = listener
    }
}
