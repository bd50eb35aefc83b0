/*
 * Yes/No confirmation popup built on the base popup. Its content hook adds a message text view at
 * position 1 of the content layout and sets the button texts to the Yes and No strings. Either
 * button can be hidden by passing a View visibility constant.
 */
package kt.belrenix.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import kt.belrenix.common.R

class CustomPopupConfirm : CustomPopup {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var messageView: TextView? = null

    override fun addContent() {
        // The content layout is passed as parent only for layout params, since attachToRoot is
        // false. Index 1 puts the message after the first child of that layout.
        this.messageView = LayoutInflater.from(context).inflate(R.layout.view_custom_popup_message,
                this.findViewById(R.id.custom_popup_content_layout) as LinearLayout, false) as TextView
        (this.findViewById(R.id.custom_popup_content_layout) as LinearLayout).addView(this.messageView, 1)
        (this.findViewById(R.id.custom_popup_positive_button) as Button).setText(R.string.BtnTitle_Yes)
        (this.findViewById(R.id.custom_popup_negative_button) as Button).setText(R.string.BtnTitle_No)
    }

    fun setMessage(message: String?) {
        this.messageView!!.text = message
    }

    fun setNegativeVisibility(visibility: Int) {
        (this.findViewById(R.id.custom_popup_negative_button) as Button).visibility = visibility
    }

    fun setPositiveVisibility(visibility: Int) {
        (this.findViewById(R.id.custom_popup_positive_button) as Button).visibility = visibility
    }

}
