/*
 * init runs after whichever of the three constructors is used, so instances built in code or
 * inflated from XML alike scroll nested inside a parent such as a bottom sheet.
 */
package kt.belrenix.common.listmode

import android.content.Context
import android.util.AttributeSet
import android.widget.ExpandableListView
import androidx.core.view.ViewCompat

/** An ExpandableListView that scrolls inside a bottom sheet (nested scrolling on). */
class BottomExpnadableSheetListView : ExpandableListView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        ViewCompat.setNestedScrollingEnabled(this, true)
    }
}
