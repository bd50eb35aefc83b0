/*
 * A LinearLayout that inflates a ViewPager2 of map cards, sets up its adapter, page transformer
 * and item spacing, and passes page selection and card actions on to callers. The page-change
 * callback and showCurrentPage share pagePosition, so a page already recorded is neither reported
 * nor jumped to again. setItems detaches the callback while a new list is being applied and
 * attaches it again once the list is committed. The click setters need the adapter, which initView
 * creates during construction, and setOnPageSelectedListener must be called before any new page is
 * selected.
 */
package io.belrenix.pop_app_android.v2.mapflow.customcards

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import io.belrenix.pop_app_android.R

import kotlin.math.abs

import kt.belrenix.appmodels.mapflow.model.DetailsStopTimeItem
import kt.belrenix.appmodels.mapflow.model.MapCard
import kt.belrenix.common.ui.CustomToggle

class MapCardPagerV2 : LinearLayout {

    /**
     * Holds no value until setOnPageSelectedListener runs, so if onPageSelected reaches it first,
     * reading it throws.
     */
    private lateinit var pageListener: (Int) -> Unit

    /**
     * -1 means that no page has been recorded yet.
     */
    private var pagePosition: Int = -1

    fun showCurrentPage(position: Int) {
        // Skips -1 and the page already recorded, so calling showCurrentPage(3) twice moves the
        // pager only once, without animation.
        if (position != -1 && pagePosition != position) {
            findViewById<ViewPager2>(R.id.pagerView).setCurrentItem(position, false)
            pagePosition = position
        }
    }

    fun getItemAtPosition(position: Int): MapCard? {
        // Gives null when there is no adapter or list, or when position is at or past the end; for
        // example, position 5 in a list of 5 gives null.
        return cardsPagerAdapter?.currentList?.let { list ->
            if (position < list.size) cardsPagerAdapter?.currentList?.get(position) else null
        }
    }

    val pageCallBack: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // A page is forwarded only when it differs from the recorded one, and it is
                // recorded before the listener runs.
                if (pagePosition != position) {
                    pagePosition = position
                    pageListener.invoke(position)
                }
            }
        }

    /**
     * Created in initView, so it is non-null after any constructor has run.
     */
    private var cardsPagerAdapter: MapCardsPagerAdapter? = null

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    fun setItems(items: List<MapCard>) {
        // Page changes are not reported while the new list is being applied
        findViewById<ViewPager2>(R.id.pagerView).unregisterOnPageChangeCallback(
            pageCallBack
        )
        // Re-registering in the commit callback keeps the list diff's own page events away; the
        // layout that follows reports the page it shows, so the pager is kept on its current item
        // instead of a new list's first card.
        cardsPagerAdapter?.submitList(items) {
            // The ViewPager2's first child is cast to a RecyclerView, and scrolling it to
            // currentItem keeps the same index in view after the new list is committed.
            findViewById<ViewPager2>(R.id.pagerView).let { (it.getChildAt(0) as RecyclerView).scrollToPosition(it.currentItem) }
            findViewById<ViewPager2>(R.id.pagerView).registerOnPageChangeCallback(
                pageCallBack
            )
        }
    }


    fun setOnClickItemListener(listener: (MapCard, ImageView) -> Unit) {
        this.cardsPagerAdapter?.setCardClickedListener(listener)
    }


    fun setOnPageSelectedListener(pageSelectedListener: (Int) -> Unit) {
        this.pageListener = pageSelectedListener
    }

    fun setOnPlayClickedListener(listener: (CustomToggle, MapCard, Boolean) -> Unit) {
        // Throws instead of silently dropping the listener when there is no adapter; the two
        // setters below do the same.
        this.cardsPagerAdapter?.setPlayClickedListener(listener)
            ?: throw IllegalStateException("Adapter not initialized")
    }

    fun setNavigateClickedListener(listener: (MapCard) -> Unit) {
        this.cardsPagerAdapter?.setNavigateClickedListener(listener)
            ?: throw IllegalStateException("Adapter not initialized")
    }

    fun setJoinWalkStopTourClickedListener(listener: (MapCard, DetailsStopTimeItem) -> Unit) {
        this.cardsPagerAdapter?.setJoinTourClickedListener(listener)
            ?: throw IllegalStateException("Adapter not initialized")
    }


    private fun initView() {
        View.inflate(context, R.layout.custom_card_pager_v2, this)
        cardsPagerAdapter = MapCardsPagerAdapter()
        // Keeps one page on each side laid out, so the neighbours of the centre card exist for the
        // transformer to shrink and fade.
        findViewById<ViewPager2>(R.id.pagerView).offscreenPageLimit = 1
        findViewById<ViewPager2>(R.id.pagerView).adapter = cardsPagerAdapter
        // The transformer and the decoration receive dimension resource ids, which they convert to
        // pixels themselves.
        findViewById<ViewPager2>(R.id.pagerView).setPageTransformer(HorizontalPageTransformer(context, R.dimen.margin_standart_double_double))
        findViewById<ViewPager2>(R.id.pagerView).addItemDecoration(HorizontalMarginItemDecoration(context, R.dimen.margin_standart_and_half))
    }

    class HorizontalPageTransformer(context: Context, val pageTranslationDp: Int) : ViewPager2.PageTransformer {

        private val pageTranslationX: Int = context.resources.getDimensionPixelSize(pageTranslationDp)

        override fun transformPage(page: View, position: Float) {
            // position is 0 for the centred page and ±1 for its neighbours; at position 1 the page
            // is pulled left by pageTranslationX and scaled to 0.85 with alpha 0.8.
            page.translationX = -pageTranslationX * position
            page.scaleY = 1 - 0.15f * abs(position)
            page.scaleX = 1 - 0.15f * abs(position)
            page.alpha = 1 - 0.2f * position
        }
    }

    class SliderTransformer : ViewPager2.PageTransformer {
        /**
         * Only pages at or right of centre are changed. For example, at position 1 the page gets
         * elevation -1, scaleX 0.75 and scaleY 0.8, and it moves one page width left and 30px up.
         */
        override fun transformPage(page: View, position: Float) {
            if (position >= 0) {
                ViewCompat.setElevation(page, -abs(position))
                page.scaleX = 0.8f - 0.05f * position
                page.scaleY = 0.8f
                page.translationX = -page.width * position
                page.translationY = -30 * position
                page.alpha = 1 - 0.2f * position
            }
        }
    }

    class HorizontalMarginItemDecoration(context: Context, horizontalMarginInDp: Int) :
        RecyclerView.ItemDecoration() {

        private val horizontalMarginInPx: Int =
            context.resources.getDimensionPixelSize(horizontalMarginInDp)

        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            // Every item gets the same left and right margin.
            outRect.right = horizontalMarginInPx
            outRect.left = horizontalMarginInPx
            // Integer division, so a 25px margin gives a bottom offset of 8px.
            outRect.bottom = horizontalMarginInPx / 3
        }
    }

    fun updatePlayState(position: Int, isPlaying: Boolean, showLoading: Boolean) {
        // Only a visible pager is searched; the page view is found by its tag, the card's item id
        // (the player state's id), so a page not yet bound yields null and nothing is updated.
        val holder = if (visibility == View.VISIBLE) findViewById<ViewPager2>(R.id.pagerView).findViewWithTag<View>(position) else null
        holder?.let {
            // This id comes from a different R class than the rest of the file.
            val audioPlayer =  it.findViewById<CustomToggle?>(lu.sightseeing.android.R.id.card_point_play_pause_button)
            audioPlayer?.setChecked(isPlaying, false)
        }
        val prepareProgressBar =  holder?.findViewById<ProgressBar?>(R.id.card_point_prepare_progress)
        // When no page view was found, holder is null and the progress bar is left untouched.
        prepareProgressBar?.visibility = if (showLoading) View.VISIBLE else View.GONE
    }

    fun refreshCard(position: Int) {
        // The adapter rebinds the page at this index, so its card is drawn again from the current
        // list.
        cardsPagerAdapter?.notifyItemChanged(position)
    }
}
