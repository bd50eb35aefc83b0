/*
 * Toggle button whose listener can be bypassed for programmatic changes.
 * setOnCheckedChangeListener wraps the caller's listener in a lambda that returns early while
 * mIgnoreCheckedChange is set, and the two-argument setChecked raises that flag around the state
 * change.
 */
package kt.belrenix.common.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatToggleButton

// custom toggle with possibility to set checked without triggering listener
class CustomToggle : AppCompatToggleButton {

    private var mIgnoreCheckedChange: Boolean = false

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        super.setOnCheckedChangeListener { buttonView, isChecked ->
            if (mIgnoreCheckedChange) return@setOnCheckedChangeListener

            listener?.onCheckedChanged(buttonView, isChecked)
        }
    }

    fun setChecked(checked: Boolean, notifyListener: Boolean) {
        // The flag is cleared right after, so only this one change is silenced; with
        // notifyListener true the listener runs as usual.
        mIgnoreCheckedChange = !notifyListener
        isChecked = checked
        mIgnoreCheckedChange = false
    }

}
