/*
 * Settings row with separate privacy and terms entries, each made of a text and a clickable icon,
 * inflated from its own layout. setTitle and setDescription write to view ids specific to this
 * layout instead of the base ones. The invalidate override tints both icons with primaryColor
 * whenever the view is invalidated or the colour changes.
 */
package kt.belrenix.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import kt.belrenix.common.R

class UserSettingsPrivacyTermsView : UserSettingsItemView {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun init() {
        inflate(context, layoutResourceId(), this)
    }

    override fun layoutResourceId(): Int {
        return R.layout.item_user_settings_terms_settings_terms_privacy
    }


    /**
     * Targets the title view id specific to this layout rather than the one the base setTitle
     * uses.
     */
    override fun setTitle(title: String?) {
        findViewById<TextView>(R.id.item_user_settings_title_view_privacy_terms)!!.text = title
    }

    fun setDescription(privacy: String?, terms: String?) {
        findViewById<TextView>(R.id.item_user_settings_text_layout_privacy).text = privacy
        findViewById<TextView>(R.id.item_user_settings_text_layout_terms).text = terms
    }

    fun setOnPrivacyClickListener(listener: View.OnClickListener?) {
        findViewById<ImageView>(R.id.item_user_settings_icon_privacy)!!.setOnClickListener(listener)
    }

    fun setOnTermsClickListener(listener: View.OnClickListener?) {
        findViewById<ImageView>(R.id.item_user_settings_icon_terms)!!.setOnClickListener(listener)
    }

    fun setTermsIcon(icon: Int) {
        // A new icon stays untinted until the next invalidate or setPrimaryColor call.
        findViewById<ImageView>(R.id.item_user_settings_icon_terms).setImageResource(icon)
    }

    fun setPrivacyIcon(icon: Int) {
        findViewById<ImageView>(R.id.item_user_settings_icon_privacy).setImageResource(icon)
    }

    override fun setPrimaryColor(color: Int) {
        super.setPrimaryColor(color)
        invalidate()
    }

    override fun invalidate() {
        super.invalidate()
        // An icon with no image yet is skipped by the ?. chain rather than failing.
        findViewById<ImageView>(R.id.item_user_settings_icon_privacy).drawable?.mutate()?.setTint(primaryColor)
        findViewById<ImageView>(R.id.item_user_settings_icon_terms).drawable?.mutate()?.setTint(primaryColor)
    }

}
