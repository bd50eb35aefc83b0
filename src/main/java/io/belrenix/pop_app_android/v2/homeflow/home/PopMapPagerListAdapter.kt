/*
 * Shows one page per account, each page being a vertical RecyclerView whose own PopMapListAdapter
 * lists that account's items keyed by uid. The six click listeners are stored here first and
 * copied into each inner adapter when a page binds, so they must be set before pages are bound to
 * reach every page. Rows are handed over through submitList, and DiffCallback decides which pages
 * get rebound.
 */
package io.belrenix.pop_app_android.v2.homeflow.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.v2.homeflow.home.model.PopMapListItem

class PopMapPagerListAdapter :
    ListAdapter<Pair<Account, Map<String, PopMapListItem>>, PopMapPagerListAdapter.PagerViewHolder>(DiffCallback) {

    private val tag = "PopMapPagerListAdapter"

    /**
     * Each listener is read only inside bindView, so replacing one later reaches a page only when
     * that page is bound again.
     */
    private var onPopMapOpenClick: ((uid: String) -> Unit)? = null
    private var onPopMapStopClick: ((uid: String) -> Unit)? = null
    private var onPopMapDownloadClick: ((uid: String) -> Unit)? = null
    private var onPopMapUpdateClick: ((uid: String) -> Unit)? = null
    private var onPopMapGoFullClick: ((uid: String) -> Unit)? = null
    private var onPopMapClearCacheClick: ((uid: String) -> Unit)? = null

    inner class PagerViewHolder(val listItem: RecyclerView) :
        RecyclerView.ViewHolder(listItem) {

        fun bindView(statuses: Pair<Account, Map<String, PopMapListItem>>) {
            // A fresh inner adapter is built on every bind, so a rebound page drops its earlier
            // row state and starts from the map in the pair.
            val adapter = PopMapListAdapter().apply {
                setDownloadClickListener(onPopMapDownloadClick)
                setOpenClickListener(onPopMapOpenClick)
                setStopClickListener(onPopMapStopClick)
                setClearCacheListener(onPopMapClearCacheClick)
                setUpdateClickListener(onPopMapUpdateClick)
                setGoFullClickListener(onPopMapGoFullClick)
                update(statuses.second)
            }
            listItem.adapter = adapter
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
        // The root of item_preview_page must itself be a RecyclerView, otherwise this cast throws
        // when the first page is created.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_preview_page, parent, false) as RecyclerView
        return PagerViewHolder(view)
    }

    override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
        // currentList is the list last diffed by ListAdapter, so position always indexes the pair
        // this page shows.
        val item = currentList[position]
        holder.bindView(item)
    }

    fun setOpenClickListener(click: ((uid: String) -> Unit)?) {
        this.onPopMapOpenClick = click
    }

    fun setStopClickListener(click: ((uid: String) -> Unit)?) {
        this.onPopMapStopClick = click
    }

    fun setDownloadClickListener(click: ((uid: String) -> Unit)?) {
        this.onPopMapDownloadClick = click
    }

    fun setUpdateClickListener(click: ((uid: String) -> Unit)?) {
        this.onPopMapUpdateClick = click
    }

    fun setGoFullClickListener(click: ((uid: String) -> Unit)?) {
        this.onPopMapGoFullClick = click
    }

    fun setClearCacheListener(click: ((uid: String) -> Unit)?) {
        this.onPopMapClearCacheClick = click
    }

    object DiffCallback : DiffUtil.ItemCallback<Pair<Account, Map<String, PopMapListItem>>>() {
        override fun areItemsTheSame(
            oldItem: Pair<Account, Map<String, PopMapListItem>>,
            newItem: Pair<Account, Map<String, PopMapListItem>>
        ): Boolean {
            // Pages match by account id, so a new pair for account 7 replaces the old page for
            // account 7 instead of adding a page.
            return oldItem.first.id == newItem.first.id
        }

        override fun areContentsTheSame(
            oldItem: Pair<Account, Map<String, PopMapListItem>>,
            newItem: Pair<Account, Map<String, PopMapListItem>>
        ): Boolean {
            // A matched page is rebound only when this check fails; it compares the map's key set
            // and its values collection, not the Account in first.
            return oldItem.second.keys == newItem.second.keys && oldItem.second.values == newItem.second.values
        }
    }

}
