/*
 * On/off settings row. A click on the switch image flips isOn, redraws the image through
 * invalidate and then reports the new state to the lambda listener, while setOn changes the state
 * without notifying. Image choice and tint live in invalidate, so state and colour changes share
 * one path.
 */
package kt.belrenix.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import kt.belrenix.common.R

class UserSettingsFlagView : UserSettingsItemView, View.OnClickListener {

    private var checkedChangeListener: ((isChecked: Boolean) -> Unit)? = null

    private var isOn = false

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun init() {
        super.init()
        // super.init inflates the layout first, so the switch image exists before the listener is
        // attached.
        findViewById<ImageView>(R.id.on_off_switch).setOnClickListener(this)
    }

    override fun layoutResourceId(): Int {
        return R.layout.item_user_settings_flag
    }

    fun setCheckedChangeListener(listener: (isChecked: Boolean) -> Unit) {
        checkedChangeListener = listener
    }

    fun setOn(on: Boolean) {
        isOn = on
        invalidate()
    }

    override fun invalidate() {
        super.invalidate()
        findViewById<ImageView>(R.id.on_off_switch).setImageResource(if (isOn) R.drawable.ic_switch_on else R.drawable.ic_switch_off)
        // Only the on image is tinted; the off image keeps its drawable's own colours.
        if (isOn) {
            findViewById<ImageView>(R.id.on_off_switch)!!.drawable.mutate().setTint(primaryColor)
        }
    }

    override fun onClick(v: View) {
        isOn = !isOn
        invalidate()
        checkedChangeListener?.invoke(isOn)
    }

    override fun setPrimaryColor(color: Int) {
        super.setPrimaryColor(color)
        invalidate()
    }
}
