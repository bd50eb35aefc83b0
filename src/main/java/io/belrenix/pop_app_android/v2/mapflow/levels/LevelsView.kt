/*
 * Hosts the level list. It inflates its layout, gives the list a LevelAdapter, and forwards row
 * clicks to the listener stored by setItems. That listener starts null, so clicks before setItems
 * reach no one. setColor changes only the highlight color, which rows pick up when they are next
 * bound.
 */
package io.belrenix.pop_app_android.v2.mapflow.levels

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import io.belrenix.pop_app_android.R
import kt.belrenix.appmodels.mapflow.model.MapLevel

class LevelsView : RelativeLayout {
    private var itemAdapter: LevelAdapter? = null
    private var layerListener: ((Int) -> Unit)? = null

    constructor(context: Context) : super(context) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        // Inflate the level list layout into this view
        View.inflate(context, R.layout.levelslayout, this)

        // The index passed here comes from the full item list, hidden levels included.
        itemAdapter = LevelAdapter {
            layerListener?.invoke(it)
        }
        findViewById<RecyclerView>(R.id.list).adapter = itemAdapter
    }

    fun setColor(primary: Int) {
        itemAdapter?.setTextColor(primary)
    }

    fun setItems(
        items: List<MapLevel>,
        position: Int = 0,
        onLayerChosen: (Int) -> Unit
    ) {
        layerListener = onLayerChosen
        // The selection is made once the adapter shows the new list, as the list diff may end later.
        itemAdapter?.submitListWithHideableItems(items) {
            // Skipped when nothing is shown, since switchToLevel falls back to row 0 and its range
            // check would throw; a position beyond the items selects nothing.
            if (itemAdapter?.currentList?.isNotEmpty() == true) {
                items.getOrNull(position)?.let {
                    itemAdapter?.switchToLevel(it)
                }
            }
        }
    }
}
