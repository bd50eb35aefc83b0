/*
 * Draws a checkbox from an image and a text label instead of using the platform widget. A tap on
 * the image flips the state, swaps the on/off icon, tints it with the current primary color and
 * then notifies the listener. The label is not wired to toggle anything. The checked state can
 * only change through these taps, because its setter is private.
 */
package kt.belrenix.common.ui

import android.content.Context
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import kt.belrenix.common.R

class CustomCheckBox: LinearLayout, View.OnClickListener {

    constructor(context: Context) : super(context) {
        this.init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.init(context)
    }

    /**
     * Starts unchecked. Property initializers run before each constructor body, so init already
     * sees this value and the default primary color.
     */
    var isChecked = false
        private set
    private var checkedChangeListener: CheckedChangeListener? = null

    private var primaryColor: Int = ContextCompat.getColor(context, R.color.colorAccent)


    private fun init(context: Context) {
        LinearLayout.inflate(context, R.layout.view_custom_checkbox, this)
        refreshImageView()
        val imageView = this.findViewById(R.id.custom_checkbox_image_view) as ImageView
        imageView.setOnClickListener(this)
    }

    /**
     * The icon is refreshed before the listener runs, so a listener that reads the view sees the
     * new state. For example, an unchecked box that is tapped gets isChecked true and the on icon,
     * and then onCheckedChanged(true) is called.
     */
    private fun switchCheck() {
        this.isChecked = !this.isChecked
        this.refreshImageView()
        this.checkedChangeListener?.onCheckedChanged(this.isChecked)
    }

    override fun onClick(v: View) {
        this.switchCheck()
    }

    fun setText(text: CharSequence?) {
        val textView = this.findViewById(R.id.custom_checkbox_text_view) as TextView
        textView.text = text
    }

    fun setMovementMethod(movementMethod: MovementMethod?) {
        val textView = this.findViewById(R.id.custom_checkbox_text_view) as TextView
        textView.movementMethod = movementMethod
    }

    fun setOnCheckedChangeListener(checkedChangeListener: CheckedChangeListener?) {
        this.checkedChangeListener = checkedChangeListener
    }

    private fun refreshImageView() {
        val imageView = this.findViewById(R.id.custom_checkbox_image_view) as ImageView
        imageView.setImageResource(if (this.isChecked) R.drawable.ic_checkbox_on else R.drawable.ic_checkbox_off)
        imageView.drawable.setTint(this.primaryColor)
    }

    /**
     * The stored color is reused by later icon refreshes. mutate keeps this tint off other views
     * that share the icon drawable, and links in the label take the same color.
     */
    fun setPrimaryColor(color: Int) {
        this.primaryColor = color
        val imageView = this.findViewById(R.id.custom_checkbox_image_view) as ImageView
        imageView.drawable.mutate().setTint(color)
        val textView = this.findViewById(R.id.custom_checkbox_text_view) as TextView
        textView.setLinkTextColor(color)
    }


    interface CheckedChangeListener {
        fun onCheckedChanged(isChecked: Boolean)
    }

}
