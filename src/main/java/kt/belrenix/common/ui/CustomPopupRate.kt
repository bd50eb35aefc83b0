/*
 * Rating popup with three image buttons and a close button, shown in its own AlertDialog. Each
 * rating button passes a fixed label to rateClick and then dismisses the dialog. The close button
 * and cancelling only dismiss, so rateClick is not called for them. Showing the popup plays the
 * default notification sound before the dialog opens.
 */
package kt.belrenix.common.ui

import android.content.Context
import android.media.RingtoneManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog

import kt.belrenix.common.R
import kt.belrenix.common.helpers.Utility

class CustomPopupRate : RelativeLayout {

    constructor(context: Context) : super(context) {
        this.init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.init(context)
    }

    private var alertDialog: AlertDialog? = null

    /**
     * Receives "great", "bad" or "neutral". If it is null, the rating is dropped, but the dialog
     * still closes.
     */
    var rateClick: ((String) -> Unit)? = null

    private fun init(context: Context) {
        View.inflate(context, R.layout.view_custom_popup_rate, this)

        Utility.addOpacityClickAnimation(this.findViewById(R.id.custom_popup_close_button) as ImageView)
        Utility.addOpacityClickAnimation(this.findViewById(R.id.great) as ImageButton)
        Utility.addOpacityClickAnimation(this.findViewById(R.id.negative) as ImageButton)
        Utility.addOpacityClickAnimation(this.findViewById(R.id.neutral) as ImageButton)

        (this.findViewById(R.id.custom_popup_close_button) as ImageView).setOnClickListener {
            this.alertDialog?.dismiss()
        }
        (this.findViewById(R.id.great) as ImageButton).setOnClickListener {
            this.rateClick?.invoke("great")
            this.alertDialog?.dismiss()
        }
        (this.findViewById(R.id.negative) as ImageButton).setOnClickListener {
            this.rateClick?.invoke("bad")
            this.alertDialog?.dismiss()
        }
        (this.findViewById(R.id.neutral) as ImageButton).setOnClickListener {
            this.rateClick?.invoke("neutral")
            this.alertDialog?.dismiss()
        }
    }

    fun show() {
        // Play the notification sound
        val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val ringtone = RingtoneManager.getRingtone(context, notification)
        // getRingtone can return null when the default notification sound can't be loaded; no
        // sound is played then.
        ringtone?.play()

        // A view that already has a parent cannot be set into a dialog, so it is detached first.
        // The same popup can then be shown again in a new dialog, and each show replaces the
        // stored dialog reference.
        if (this.parent != null) {
            (this.parent as ViewGroup).removeView(this)
        }
        val builder = AlertDialog.Builder(context)
        builder.setView(this)
        // Cancelling, for example with the back key, is routed through the close button's click,
        // so it gets the same dismiss-only handling and no rating is reported.
        builder.setOnCancelListener {
            val closeButton = this.findViewById(R.id.custom_popup_close_button) as ImageView?
            closeButton?.performClick()
        }
        this.alertDialog = builder.create()
        this.alertDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        this.alertDialog?.show()
    }

}
