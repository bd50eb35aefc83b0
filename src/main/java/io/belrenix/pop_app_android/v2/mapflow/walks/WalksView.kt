/*
 * Hosts a RecyclerView of walks inflated from walkslayout and fills it through a WalksAdapter.
 * setItems supplies both the list and the tap callbacks.
 */
package io.belrenix.pop_app_android.v2.mapflow.walks

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import io.belrenix.pop_app_android.R
import kt.belrenix.appmodels.mapflow.model.MapWalkItem

class WalksView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

  private var itemAdapter: WalksAdapter? = null
  private var bookListener: ((MapWalkItem) -> Unit)? = null
  private var moreListener: ((MapWalkItem) -> Unit)? = null

  init {
    initView()
  }

  private fun initView() {
    View.inflate(
      context,
      R.layout.walkslayout,
      this
    )

    // The adapter's callbacks read these fields when a tap happens, so setItems can swap handlers
    // later. Taps made before any setItems call do nothing.
    itemAdapter =
      WalksAdapter(bookListener = { bookListener?.invoke(it) }, detailsListener = { moreListener?.invoke(it) })
    findViewById<RecyclerView>(R.id.list).adapter = itemAdapter
  }

  fun setItems(items: List<MapWalkItem>, onBook: ((MapWalkItem) -> Unit), onMore: ((MapWalkItem) -> Unit)) {
    bookListener = onBook
    moreListener = onMore
    // submitList diffs the new list against the previous one before updating rows.
    itemAdapter?.submitList(items)
  }

}
