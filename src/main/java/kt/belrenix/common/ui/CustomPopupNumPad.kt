/*
 * Popup for entering a number. Its content hook adds an edit field after the first child of the
 * content layout and watches that field's text. While the field is empty, the positive button is
 * dimmed and not clickable. Showing the popup focuses the field and forces the soft keyboard up,
 * and dismissing it clears focus first.
 */
package kt.belrenix.common.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import kt.belrenix.common.R

class CustomPopupNumPad : CustomPopup, TextWatcher {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun show() {
        super.show()

        val editText = this.findViewById(R.id.custom_popup_numpad) as EditText?
        editText?.requestFocus()
        // This runs after super.show, so the field already sits in a showing dialog when it takes
        // focus and the keyboard is requested.
        val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    override fun dismiss() {
        val editText = this.findViewById(R.id.custom_popup_numpad) as EditText?
        editText?.clearFocus()

        super.dismiss()
    }

    override fun addContent() {
        val newView = LayoutInflater.from(context).inflate(R.layout.view_custom_popup_num_pud,
                this.findViewById(R.id.custom_popup_content_layout) as LinearLayout, false)
        (this.findViewById(R.id.custom_popup_content_layout) as LinearLayout).addView(newView, 1)

        (this.findViewById(R.id.custom_popup_numpad) as EditText).addTextChangedListener(this)
        // The base constructor set the positive button's click listener, which makes the button
        // clickable, before calling this hook. This call must come after that so an empty field
        // leaves the button unclickable.
        this.refreshPositiveButton()
    }

    private fun refreshPositiveButton() {
        val editText = this.findViewById(R.id.custom_popup_numpad) as EditText
        // Empty text gives clickable false and alpha 0.3, while typing "5" gives clickable true
        // and alpha 1.
        val clickable = editText.text.isNotEmpty()
        (this.findViewById(R.id.custom_popup_positive_button) as Button).isClickable = clickable
        (this.findViewById(R.id.custom_popup_positive_button) as Button).alpha = if (clickable) 1f else .3f
    }

    override fun afterTextChanged(s: Editable) {
        this.refreshPositiveButton()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun setPrimaryColor(color: Int) {
        super.setPrimaryColor(color)

        val editText = this.findViewById(R.id.custom_popup_numpad) as EditText
        editText.background.mutate().setTint(color)
    }

    /**
     * Reads the field's current text, including an empty string after clear.
     */
    fun getNum(): String {
        val editText = this.findViewById(R.id.custom_popup_numpad) as EditText?
        return editText?.text.toString()
    }

    fun setNum(num: String) {
        val editText = this.findViewById(R.id.custom_popup_numpad) as EditText?
        editText?.setText(num)
    }

    fun clear() {
        this.setNum("")
    }

}
