/*
 * Extends CustomPopup with a form for naming and describing a user point. addContent inflates the
 * form into the popup's content layout, relabels the two buttons as save and cancel, and registers
 * the popup as a text watcher on the name field. Each edit of the name then passes through
 * afterTextChanged to refreshPositiveButton, which keeps the save button unclickable and faded
 * while the name is empty. Callers read the entered text back through getName and getDescription.
 */
package kt.belrenix.common.ui

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import kt.belrenix.common.R

class CustomPopupUserPoi : CustomPopup, TextWatcher {

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    override fun addContent() {
        // Inflated with attachToRoot false and then inserted at index 1, so the form sits right
        // after the first existing child of the content layout rather than at its end.
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.view_custom_popup_user_poi, findViewById(R.id.custom_popup_content_layout), false)

        (findViewById(R.id.custom_popup_content_layout) as LinearLayout).addView(contentView, 1)

        (findViewById(R.id.custom_popup_positive_button) as Button).setText(R.string.BtnTitle_Save)
        (findViewById(R.id.custom_popup_negative_button) as Button).setText(R.string.BtnTitle_Cancel)

        // Sets the button state for the text the name field starts with; after this, the watcher
        // attached below handles every later edit.
        refreshPositiveButton()

        (findViewById(R.id.custom_popup_user_poi_name_view) as EditText).addTextChangedListener(this)
    }

    // saving is only possible once a name has been entered
    private fun refreshPositiveButton() {
        // Disabling uses isClickable and alpha only, not isEnabled; typing one character brings
        // alpha from 0.3 back to 1.0.
        val enable = (findViewById(R.id.custom_popup_user_poi_name_view) as EditText).text.isNotEmpty()
        (findViewById(R.id.custom_popup_positive_button) as Button).isClickable = enable
        (findViewById(R.id.custom_popup_positive_button) as Button).alpha = if (enable) 1.0f else 0.3f
    }

    override fun setPrimaryColor(color: Int) {
        // mutate gives each field's background its own drawable state before tinting, so the tint
        // does not reach other views sharing that background.
        super.setPrimaryColor(color)
        (findViewById(R.id.custom_popup_user_poi_name_view) as EditText).background.mutate().setTint(color)
        (findViewById(R.id.custom_popup_user_poi_description_view) as EditText).background.mutate().setTint(color)
    }

    fun getName() = (findViewById(R.id.custom_popup_user_poi_name_view) as EditText).text.toString()

    fun getDescription() = (findViewById(R.id.custom_popup_user_poi_description_view) as EditText).text.toString()

    /**
     * An empty string is ignored and leaves any existing text in place instead of clearing the
     * field; setDescription behaves the same.
     */
    fun setName(name: String) {
        if (!TextUtils.isEmpty(name)) {
            (findViewById(R.id.custom_popup_user_poi_name_view) as EditText).setText(name)
        }
    }

    fun setDescription(description: String) {
        if (!TextUtils.isEmpty(description)) {
            (findViewById(R.id.custom_popup_user_poi_description_view) as EditText).setText(description)
        }
    }

    override fun afterTextChanged(s: Editable) {
        refreshPositiveButton()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

}
