/*
 * Shows an inflated advert card and lets the caller fill its title and description, wire its
 * buttons and recolor it. Each constructor inflates the layout into this view. Every setter looks
 * up its child view by id on each call, so the setters only work once construction has finished.
 */
package kt.belrenix.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import kt.belrenix.common.R

class AdvertSpotView : RelativeLayout {

    constructor(context: Context) : super(context) {
        this.init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.init(context)
    }

    private fun init(context: Context) {
        RelativeLayout.inflate(context, R.layout.view_advert_spot, this)
    }

    fun setTitle(title: String?) {
        val titleView = this.findViewById(R.id.advert_title_view) as TextView
        titleView.setText(title)
    }

    fun setDescription(description: String?) {
        val descriptionView = this.findViewById(R.id.advert_description_view) as TextView
        descriptionView.setText(description)
    }

    /**
     * A null listener clears that button's handler. The details listener is set on the whole card,
     * so it gets taps that land on the card itself rather than on either button.
     */
    fun setButtonClickListeners(dismissListener: View.OnClickListener?, goListener: View.OnClickListener?,
                                detailsListener: View.OnClickListener?) {
        (this.findViewById(R.id.advert_dismiss_button) as Button).setOnClickListener(dismissListener)
        (this.findViewById(R.id.advert_take_me_there_button) as Button).setOnClickListener(goListener)
        this.setOnClickListener(detailsListener)
    }

    fun setPrimaryColor(color: Int) {
        // Set the background color
        val backgroundDrawable = (this.findViewById(R.id.advertDialogBackground) as RelativeLayout).background
        if (backgroundDrawable != null) {
            // mutate gives this drawable its own state, so the tint does not spread to other views
            // that use the same background resource.
            backgroundDrawable.mutate()?.setTint(color)
        }
        (this.findViewById(R.id.advert_take_me_there_button) as Button).setTextColor(color)
    }

}
