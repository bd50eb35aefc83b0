/*
 * Base for settings rows. Each constructor calls init, which inflates the layout id a subclass
 * returns from layoutResourceId into this view. The title, description and primaryColor members
 * are shared by the subclasses.
 */
package kt.belrenix.common.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import kt.belrenix.common.R

open class UserSettingsItemView : RelativeLayout {

    /**
     * Blue until setPrimaryColor is called; subclasses read it when tinting.
     */
    internal var primaryColor: Int = Color.BLUE

    constructor(context: Context?) : super(context) { init() }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    protected open fun init() {
        // Runs from the constructor, before subclass property initializers, so layoutResourceId
        // overrides must not rely on subclass fields.
        inflate(context, layoutResourceId(), this)
    }

    open fun layoutResourceId(): Int {
        return 0
    }

    open fun setTitle(title: String?) {
        findViewById<TextView>(R.id.item_user_settings_title_view)!!.text = title
    }

    open fun setDescription(description: CharSequence?) {
        findViewById<TextView>(R.id.item_user_settings_description_view)!!.text = description
    }

    open fun setPrimaryColor(color: Int) {
        primaryColor = color
    }
}
