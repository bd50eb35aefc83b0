/*
 * Settings row hosting a MultiChoiceSwitch from its own layout; it forwards items, selection,
 * listener and colour to it, after the base class records the colour.
 */
package kt.belrenix.common.ui

import android.content.Context
import android.util.AttributeSet

import kt.belrenix.common.R

class UserSettingsDistanceView : UserSettingsItemView {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Called by the base init during construction, so this layout must contain distance_switch
     * before any forwarding method is used.
     */
    override fun layoutResourceId(): Int {
        return R.layout.item_user_settings_distance
    }

    fun setChoiceChangeListener(listener: (Int) -> Unit) {
        findViewById<MultiChoiceSwitch>(R.id.distance_switch).setChoiceChangeListener(listener)
    }

    fun setItems(items: List<String>) {
        findViewById<MultiChoiceSwitch>(R.id.distance_switch).setItems(items)
    }

    fun setSelectedChoice(index: Int) {
        findViewById<MultiChoiceSwitch>(R.id.distance_switch).setSelectedIndex(index)
    }

    override fun setPrimaryColor(color: Int) {
        super.setPrimaryColor(color)
        findViewById<MultiChoiceSwitch>(R.id.distance_switch).setPrimaryColor(color)
    }
}
