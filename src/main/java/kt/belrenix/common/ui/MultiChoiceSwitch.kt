/*
 * Segmented selector. setItems builds one equally weighted TextView per label, and each tap goes
 * through choiceClicked, which stores the index and reports it to the lambda listener. Styling
 * lives in the overridden invalidate, so setSelectedIndex, setPrimaryColor and any framework
 * invalidate call all restyle the segments from selectedIndex and primaryColor.
 */
package kt.belrenix.common.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import kt.belrenix.common.R

class MultiChoiceSwitch : LinearLayout {

    interface MultiChoiceSwitchListener {
        fun onChoiceChange(position: Int)
    }

    private var choiceChangeListener: ((selectedIndex: Int) -> Unit)? = null

    private var primaryColor: Int = 0
    private var selectedIndex: Int = 0

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setChoiceChangeListener(choiceChangeListener: (selectedIndex: Int) -> Unit) {
        this.choiceChangeListener = choiceChangeListener
    }

    fun setSelectedIndex(index: Int) {
        // Negative values clamp to 0, but there is no upper bound: an index of childCount or more
        // leaves every segment unchecked.
        selectedIndex = if (index < 0) 0 else index
        invalidate()
    }

    fun setPrimaryColor(color: Int) {
        primaryColor = color
        invalidate()
    }

    private fun choiceClicked(index: Int) {
        setSelectedIndex(index)
        // Passes the stored, clamped index rather than the raw argument, and fires even when the
        // already selected segment is tapped again.
        choiceChangeListener?.invoke(selectedIndex)
    }

    fun setItems(items: List<String>) {
        removeAllViews()

        for (i in items) {
            val textView = TextView(context)

            textView.gravity = Gravity.CENTER
            // Zero width with weight 1/n shares the row evenly; with three items each segment gets
            // weight 0.333.
            textView.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f / items.size)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f)
            textView.text = i
            textView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            textView.setOnClickListener {
                // indexOf returns the first match, so duplicate labels all select the first of
                // them.
                choiceClicked(items.indexOf(i))
            }

            addView(textView)
        }
    }

    // restyles each segment: left/middle/right shape, checked or unchecked, tinted with the primary color
    override fun invalidate() {
        super.invalidate()
        for (i in 0 until childCount) {
            val textView = getChildAt(i) as TextView
            val backgroundResId: Int
            if (i == selectedIndex) {
                // First and last positions get the end shapes; with a single item, index 0 matches
                // first and it gets the left shape.
                backgroundResId = when (i) {
                    0 -> R.drawable.item_left_checked
                    childCount - 1 -> R.drawable.item_right_checked
                    else -> R.drawable.item_middle_checked
                }
                textView.setTextColor(Color.WHITE)
            } else {
                backgroundResId = when (i) {
                    0 -> R.drawable.item_left_unchecked
                    childCount - 1 -> R.drawable.item_right_unchecked
                    else -> R.drawable.item_middle_unchecked
                }
                textView.setTextColor(primaryColor)
            }

            textView.setBackgroundResource(backgroundResId)
            // SRC_ATOP paints the primary colour only over the shape's opaque pixels, and mutate
            // keeps that filter off other views sharing the drawable.
            textView.getBackground().mutate().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
