/*
 * Shows pop maps in a RecyclerView, with one row per uid and a progress widget that follows each
 * item's download state. update replaces the whole list from a map and lets DiffUtil dispatch the
 * insertions, removals and changes. updateProgress and updateInfiniteProgress change one item's
 * downloadingPerc and notify with a payload, so the three-argument onBindViewHolder redraws only
 * the progress widget. Click handlers are nullable lambdas set from outside and invoked with the
 * row's uid. The methods that change the list are synchronized on the adapter.
 */
package io.belrenix.pop_app_android.v2.homeflow.home

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.storage.database.model.BrandingData
import io.belrenix.pop_app_android.v2.homeflow.home.model.PopMapListItem
import kt.belrenix.appmodels.model.PopMapStatus
import kt.belrenix.common.helpers.ImageUtils
import kt.belrenix.common.ui.DownloadInstallProgressView

class PopMapListAdapter : RecyclerView.Adapter<PopMapListAdapter.ItemViewHolder>() {
  private val tag: String = "PopMapListAdapter"

  companion object {
    /**
     * These values are stored in downloadingPerc. SHOW_INFINITE turns the indeterminate progress
     * on and HIDE_INFINITE turns it off; any other value is passed on as a download percentage. A
     * real progress of exactly 0.0 therefore takes the hide branch.
     */
    const val SHOW_INFINITE: Float = -1000.0f
    const val HIDE_INFINITE: Float = 0.0f
  }

  // Uid==popMapUid
  private val items: ArrayList<Pair<String, PopMapListItem>> = arrayListOf()
  private var brandingData: BrandingData? = null

  fun setBrandingData(brandingData: BrandingData) {
    this.brandingData = brandingData
  }

  @Synchronized
  fun update(items: Map<String, PopMapListItem>) {
    // toList turns each entry into a (uid, item) pair, and the map's iteration order becomes the
    // row order.
    val newList = items.toList()
    // DiffCalculator keeps a reference to this.items, not a copy, so the diff must be calculated
    // before the clear below. Calculated afterwards, it would compare against an empty list.
    val diffResult = DiffUtil.calculateDiff(DiffCalculator(newList = newList, oldList = this.items))
    this.items.clear()
    this.items.addAll(newList)
    // Updates are dispatched after the list holds the new data, so any rebind they trigger reads
    // the new items.
    diffResult.dispatchUpdatesTo(this)
  }

  @Synchronized
  fun updateProgress(uid: String, progress: Float) {
    val index = findIndex(uid)

    if (index == null) {
      Log.d(tag, "No such item(uid==$uid)")
    } else {
      // The shared item is changed in place, so a later full bind still shows this progress.
      this.items[index].second
          .downloadingPerc = progress
      // The progress is passed as a payload, so the rebind goes to the payload overload and only
      // the progress widget is touched.
      notifyItemChanged(index, progress)
    }
    Log.i(tag, "(uid==$uid)+$progress")
  }

  @Synchronized
  fun updateInfiniteProgress(uid: String, show: Boolean) {
    // Show and hide are encoded as the sentinel values so they travel through the same payload
    // path as percentages.
    this.updateProgress(
        uid, if (show)
          SHOW_INFINITE
        else HIDE_INFINITE
    )
  }

  /**
   * Each handler stays null until it is set, and every call site uses ?.invoke, so an unset
   * handler makes a click do nothing.
   */
  private var onPopMapOpenClick: ((popMapUid: String) -> Unit)? = null
  private var onPopMapStopClick: ((popMapUid: String) -> Unit)? = null
  private var onPopMapDownloadClick: ((popMapUid: String) -> Unit)? = null
  private var onPopMapUpdateClick: ((popMapUid: String) -> Unit)? = null
  private var onPopMapGoFullClick: ((popMapUid: String) -> Unit)? = null
  private var onPopMapClearCacheClick: ((popMapUid: String) -> Unit)? = null

  fun setOpenClickListener(click: ((popMapUid: String) -> Unit)?) {
    this.onPopMapOpenClick = click
  }

  fun setStopClickListener(click: ((popMapUid: String) -> Unit)?) {
    this.onPopMapStopClick = click
  }

  fun setDownloadClickListener(click: ((popMapUid: String) -> Unit)?) {
    this.onPopMapDownloadClick = click
  }

  fun setUpdateClickListener(click: ((popMapUid: String) -> Unit)?) {
    this.onPopMapUpdateClick = click
  }

  fun setGoFullClickListener(click: ((popMapUid: String) -> Unit)?) {
    this.onPopMapGoFullClick = click
  }

  fun setClearCacheListener(click: ((popMapUid: String) -> Unit)?) {
    this.onPopMapClearCacheClick = click
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
    // attachToRoot is false because RecyclerView adds the row view itself.
    val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_pop_map, parent, false)
    return ItemViewHolder(view)
  }

  override fun onBindViewHolder(
    holder: ItemViewHolder,
    position: Int
  ) {
    holder.bindView(this.items[position].first, this.items[position].second, position)
  }

  /**
   * Specifically designed to update progress without full re-draw
   */
  override fun onBindViewHolder(
    holder: ItemViewHolder,
    position: Int,
    payloads: MutableList<Any>
  ) {
    val view: View = holder.itemView
    val now = this.items[position]

    // An empty payload list means an ordinary change, such as one from DiffUtil, which needs a
    // full bind. A non-empty list comes from updateProgress and only refreshes the progress
    // widget.
    if (payloads.isEmpty()) {
      holder.bindView(now.first, now.second, position)
    } else {
      this.updateProgressView(view, now.second)
    }
  }

  override fun getItemId(position: Int): Long = position.toLong()

  override fun getItemCount(): Int = this.items.size

  private fun updateProgressView(
    view: View,
    item: PopMapListItem
  ) {
    // For example, -1000.0 shows the indeterminate progress, 0.0 hides it, and 42.5 goes to
    // onDownloadProgress(42.5).
    val downloadPerc = item.downloadingPerc

    if (downloadPerc == HIDE_INFINITE) {
      view.findViewById<DownloadInstallProgressView>(R.id.pop_map_item_progress_layout)
          .showHideInfiniteProgress(false)
    } else if (downloadPerc == SHOW_INFINITE) {
      view.findViewById<DownloadInstallProgressView>(R.id.pop_map_item_progress_layout)
          .showHideInfiniteProgress(true)
    } else {
      view.findViewById<DownloadInstallProgressView>(R.id.pop_map_item_progress_layout)
          .onDownloadProgress(downloadPerc)
    }
  }

  private fun findIndex(uid: String): Int? {
    // Scans the rows in order and returns the first position whose uid matches, or null if none
    // does.
    val index = this.items.indexOfFirst { it.first == uid }
    return if (index == -1) null else index
  }

  inner class ItemViewHolder(
    private val listItem: View
  ) : RecyclerView.ViewHolder(listItem) {
    /**
     * Set on every bind, and the click lambdas read it only when a click happens, so a recycled
     * holder reports the uid of the row it currently shows.
     */
    private lateinit var uid: String
    private var item: PopMapListItem? = null

    fun bindView(
      uid: String,
      item: PopMapListItem,
      position: Int
    ) {
      this.uid = uid
      this.item = item
      Log.d("item", "pos=$position")
      this.handleListItemAction(item)
    }

    private fun handleListItemAction(item: PopMapListItem) {
      listItem.findViewById<TextView>(R.id.pop_map_item_name_view)
          .text = item.popMapName

      listItem.findViewById<TextView>(R.id.pop_map_item_detail_view)
          .text = item.popMapLocation

      listItem.findViewById<TextView>(R.id.pop_map_item_rate)
          .text = item.ratingScore

      // When coverPicture is null, both file and url are null.
      ImageUtils.loadCenterCrop(
          target = listItem.findViewById<ImageView>(R.id.pop_map_item_cover),
          file = item.coverPicture?.destination, url = item.coverPicture?.url,
          placeHolder = R.drawable.point_placeholder
      )

      // light
      when (item.popmapState) {
        // LIGHT and LIGHT_PLUS are the only statuses that make the label visible.
        PopMapStatus.LIGHT, PopMapStatus.LIGHT_PLUS -> {
          listItem.findViewById<TextView>(R.id.pop_map_item_light_label)
              .visibility = View.VISIBLE
          listItem.findViewById<TextView>(R.id.pop_map_item_light_label).text =
              listItem.context.getString(R.string.Label_Light)

        }
        PopMapStatus.FULL -> {
          listItem.findViewById<TextView>(R.id.pop_map_item_light_label)
              .visibility = View.GONE
          listItem.findViewById<TextView>(R.id.pop_map_item_light_label).text =
              listItem.context.getString(R.string.Label_Full)

        }
        // Any status not handled here keeps the label's visibility and text from the row this view
        // showed before.
        PopMapStatus.EMPTY -> listItem.findViewById<TextView>(R.id.pop_map_item_light_label)
            .visibility = View.GONE
        else -> {
        }
      }

      // depending of what to show..

      listItem.findViewById<DownloadInstallProgressView>(R.id.pop_map_item_progress_layout).run {
        // The widget's listener is cleared first because only the downloading branch attaches a
        // new one; otherwise a recycled row would keep a stop handler.
        setOnClickListener(null)
        isClickable = false
      }
      // The order of the branches sets precedence: downloading beats needing an update, which
      // beats the EMPTY check. For example, an item that is downloading and also needs an update
      // shows the stop control.
      if (item.isDownloading) {
        // While a download runs, clicking the row does nothing; only the progress widget responds,
        // by stopping the download.
        listItem.setOnClickListener(null)
        listItem.findViewById<DownloadInstallProgressView>(R.id.pop_map_item_progress_layout)
            .showCloseDownload()

        listItem.findViewById<DownloadInstallProgressView>(R.id.pop_map_item_progress_layout)
            .setOnClickListener {
              onPopMapStopClick?.invoke(this.uid)
            }
      } else if (item.needToUpdate) {
        listItem.findViewById<DownloadInstallProgressView>(R.id.pop_map_item_progress_layout)
            .showNeedsUpdate()
        listItem.setOnClickListener {
          onPopMapUpdateClick?.invoke(this.uid)
        }
      } else if (item.popmapState != PopMapStatus.EMPTY) {
        listItem.findViewById<DownloadInstallProgressView>(R.id.pop_map_item_progress_layout)
            .showDownloadDone()
        listItem.setOnClickListener {
          onPopMapOpenClick?.invoke(this.uid)
        }
      } else if (item.popmapState == PopMapStatus.EMPTY) {
        listItem.findViewById<DownloadInstallProgressView>(R.id.pop_map_item_progress_layout)
            .showNeedsDownload()
        listItem.setOnClickListener {
          onPopMapDownloadClick?.invoke(this.uid)
        }
      } else {
        listItem.setOnClickListener(null)
        listItem.findViewById<DownloadInstallProgressView>(R.id.pop_map_item_progress_layout)
            .showUnknown()
      }

      // Runs after the state branch, so the stored downloadingPerc is applied again on every full
      // bind.
      updateProgressView(listItem, item)
    }
  }

  private
  /**
   * Rows match by uid, and their contents are compared on five displayed fields.
   */
  class DiffCalculator(
    var newList: List<Pair<String, PopMapListItem>>,
    var oldList: List<Pair<String, PopMapListItem>>
  ) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = this.oldList.size

    override fun getNewListSize(): Int = this.newList.size

    override fun areItemsTheSame(
      oldItemPosition: Int,
      newItemPosition: Int
    ): Boolean {
      return this.oldList[oldItemPosition].first == newList[newItemPosition].first
    }

    override fun areContentsTheSame(
      oldItemPosition: Int,
      newItemPosition: Int
    ): Boolean {
      // downloadingPerc, ratingScore and coverPicture are not compared. A change to only those
      // fields produces no change notification from update, so progress reaches the view through
      // updateProgress.
      return this.oldList[oldItemPosition].second.popMapName ==
          newList[newItemPosition].second.popMapName &&
          this.oldList[oldItemPosition].second.popMapLocation ==
          newList[newItemPosition].second.popMapLocation &&
          this.oldList[oldItemPosition].second.popmapState ==
          newList[newItemPosition].second.popmapState &&
          this.oldList[oldItemPosition].second.isDownloading ==
          newList[newItemPosition].second.isDownloading &&
          this.oldList[oldItemPosition].second.needToUpdate ==
          newList[newItemPosition].second.needToUpdate
    }
  }
}
