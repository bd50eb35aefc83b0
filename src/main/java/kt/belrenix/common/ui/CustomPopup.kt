/*
 * Base popup that is inflated as a view and then shown inside an AlertDialog. The constructor
 * inflates the shared layout, wires the close, positive and negative buttons, and then calls
 * addContent, which subclasses override to insert their own views. Each button first dismisses the
 * dialog and then calls the confirm or not-confirm callback, and cancelling the dialog also calls
 * the not-confirm callback. Callbacks can be set before or after show, because the handlers read
 * the fields only at click time.
 */
package kt.belrenix.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import kt.belrenix.common.R
import kt.belrenix.common.helpers.Utility

open class CustomPopup : RelativeLayout {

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
     * Holds the dialog from the latest show call, and dismiss acts only on that one.
     */
    private var alertDialog: AlertDialog? = null
    private var confirmListener: (() -> Unit)? = null
    private var notConfirmListener: (() -> Unit)? = null

    private fun init(context: Context) {
        RelativeLayout.inflate(context, R.layout.view_custom_popup_base, this)

        // Close button and overlay should do the exact same thing
        (this.findViewById(R.id.custom_popup_close_button) as ImageView).setOnClickListener {
            this.dismiss()
            this.notConfirmListener?.invoke()
        }
        // Set the positive button click listener.
        val positiveButton = (this.findViewById(R.id.custom_popup_positive_button) as Button)
        positiveButton.setOnClickListener {
            this.dismiss()
            this.confirmListener?.invoke()
        }

        // Set the negative button click listener.
        val negativeButton = (this.findViewById(R.id.custom_popup_negative_button) as Button)
        negativeButton.setOnClickListener {
            this.dismiss()
            this.notConfirmListener?.invoke()
        }
        Utility.addOpacityClickAnimation(this.findViewById(R.id.custom_popup_close_button) as ImageView)
        Utility.addOpacityClickAnimation(positiveButton)
        Utility.addOpacityClickAnimation(negativeButton)

        // Called last so the buttons and their listeners already exist when subclasses add
        // content. It runs during the base constructor, before any subclass property initializers.
        this.addContent()
    }

    protected open fun addContent() {

    }

    fun setConfirmListener(confirmListener: () -> Unit) {
        this.confirmListener = confirmListener
    }

    fun setNotConfirmListener(notConfirmListener: () -> Unit) {
        this.notConfirmListener = notConfirmListener
    }

    fun setTitle(title: String?) {
        (this.findViewById(R.id.custom_popup_title_view) as TextView).setText(title)
    }

    fun setPositiveButtonText(text: String?) {
        (this.findViewById(R.id.custom_popup_positive_button) as Button).setText(text)
    }

    fun setNegativeButtonText(text: String?) {
        (this.findViewById(R.id.custom_popup_negative_button) as Button).setText(text)
    }

    open fun setPrimaryColor(color: Int) {
        val positiveButton = this.findViewById(R.id.custom_popup_positive_button) as Button
        val backgroundDrawable = positiveButton.background
        if (backgroundDrawable != null) {
            backgroundDrawable.mutate()?.setTint(color)
        }
        val closeImageView = this.findViewById(R.id.custom_popup_close_button) as ImageView
        val imageDrawable = closeImageView.drawable
        if (imageDrawable != null) {
            imageDrawable.mutate()?.setTint(color)
        }
    }

    /**
     * A view that already has a parent cannot be set into a dialog, so it is detached first. This
     * lets the same popup be shown again, each time in a new dialog. The transparent window
     * background leaves only the layout's own background visible.
     */
    open fun show() {
        if (this.parent != null) {
            (this.parent as ViewGroup).removeView(this)
        }
        val builder = AlertDialog.Builder(context)
        builder.setView(this)
        // Cancelling the dialog, for example with the back key, is treated like the negative
        // button, except that the dialog closes on its own instead of through dismiss.
        builder.setOnCancelListener {
            this.notConfirmListener?.invoke()
        }
        this.alertDialog = builder.create()
        this.alertDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        this.alertDialog?.show()
    }

    open fun dismiss() {
        this.alertDialog?.dismiss()
    }

}
