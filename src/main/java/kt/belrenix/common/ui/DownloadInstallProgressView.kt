/*
 * Shows a download's state as one action icon beside two progress indicators: a DonutProgress ring
 * for a known percentage and a ProgressBar for indeterminate waiting. The four icons are loaded
 * once per view and handed to setImageAction by the show methods, and setColors tints them and
 * both indicators. Only showDownloadDone hides the progress views, and only onDownloadProgress
 * makes the ring visible again.
 */
package kt.belrenix.common.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.github.lzyzsd.circleprogress.DonutProgress

import kt.belrenix.common.R

class DownloadInstallProgressView : RelativeLayout {

    /**
     * icCheckOk is never tinted by setColors, so it keeps its drawable's own colours.
     */
    val icCheckOk = ContextCompat.getDrawable(context, R.drawable.v2_ic_check_ok)
    val icUpdate = ContextCompat.getDrawable(context, R.drawable.v2_ic_update)
    val icDownload = ContextCompat.getDrawable(context, R.drawable.v2_ic_download)
    val icClose = ContextCompat.getDrawable(context, R.drawable.v2_ic_close)

    constructor(context: Context) : super(context) { init(context) }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init(context) }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init(context) }

    private fun init(context: Context) {
        View.inflate(context, R.layout.view_download_install_progress, this)
    }

    fun setColors(primaryColor: Int, secondaryColor: Int) {
        // mutate keeps the tint on this view's copies, so other users of the same drawable
        // resources are not recoloured.
        icDownload?.mutate()?.setTint(primaryColor)
        icUpdate?.mutate()?.setTint(primaryColor)
        icClose?.mutate()?.setTint(primaryColor)
        findViewById<DonutProgress>(R.id.item_progress).finishedStrokeColor = secondaryColor

        findViewById<ProgressBar>(R.id.item_progress_infinite).indeterminateDrawable?.mutate()?.setTint(primaryColor)
    }

    fun onDownloadProgress(progress: Float) {
        // Fractions are truncated, not rounded: 42.9 shows as 42.
        findViewById<DonutProgress>(R.id.item_progress).progress = progress.toInt()
        findViewById<DonutProgress>(R.id.item_progress).visibility = View.VISIBLE
    }

    fun showHideInfiniteProgress(show: Boolean) {
        // Swaps spinner and action icon by alpha rather than visibility, so both keep their layout
        // space; setImageAction later forces the icon back to full alpha.
        findViewById<ProgressBar>(R.id.item_progress_infinite).alpha = if (show) 1.0f else 0.0f
        findViewById<ImageView>(R.id.item_action_view).alpha = if (show) 0.0f else 1.0f
    }

    fun showUnknown() {
        setImageAction(null)
    }

    fun showNeedsUpdate() {
        setImageAction(icUpdate)
    }

    fun showNeedsDownload() {
        setImageAction(icDownload)
    }

    fun showDownloadDone() {
        setImageAction(icCheckOk)

        findViewById<DonutProgress>(R.id.item_progress).visibility = View.GONE
        findViewById<ProgressBar>(R.id.item_progress_infinite).visibility = View.GONE
    }

    fun showCloseDownload() {
        setImageAction(icClose)
    }

    private fun setImageAction(icon: Drawable?) {
        findViewById<ImageView>(R.id.item_action_view).setImageDrawable(icon)
        findViewById<ImageView>(R.id.item_action_view).alpha = 1.0f
    }
}
