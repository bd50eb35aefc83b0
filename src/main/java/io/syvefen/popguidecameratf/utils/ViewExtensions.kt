/*
 * Extensions for an immersive camera UI: they show dialogs without dropping fullscreen, slide
 * views, toggle visibility, fake button presses and pad views for display cutouts.
 */
package io.syvefen.popguidecameratf.utils

import android.view.DisplayCutout
import android.view.View
import android.view.WindowManager
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.syvefen.popguidecameratf.R

const val ANIMATION_FAST_MILLIS = 50L
const val ANIMATION_SLOW_MILLIS = 100L
/**
 * Hides the status and navigation bars, keeping the layout stable and the bars hidden after
 * swipes.
 */
const val FLAGS_FULLSCREEN =
    View.SYSTEM_UI_FLAG_LOW_PROFILE or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION


/**
 * Showing a focusable dialog makes the system bars reappear, so focus is withheld until the window
 * is shown.
 */
fun AlertDialog.showImmersive() {
    // Set the dialog to not focusable.
    window?.setFlags(
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    )
    window?.setBackgroundDrawableResource(android.R.color.transparent)
    show()
    // Set the dialog to focusable again.
    window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
}

fun BottomSheetDialog.showImmersive() {
    // Set the dialog to not focusable.
    window?.setFlags(
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    )
    // Clears the background of the bottom sheet container so the sheet's own layout sets its look.
    window?.decorView?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
    show()
    // Set the dialog to focusable again.
    window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
}

fun View.slideUpDown(isVisible: Boolean, delta: Int) {
    if (!isVisible)
        slideDown(delta)
    else
        slideUp(delta)
}

fun View.slideDown(delta: Int){
    visibility = View.GONE
    // Moves the view from its position down by delta pixels.
    val animateDown = TranslateAnimation(
        0F,
        0F,
        0F,
        delta.toFloat()
    )
    animateDown.run {
        duration = 500
        // fillAfter keeps the final offset after the 500 ms animation ends.
        fillAfter = true
    }
    startAnimation(animateDown)
}

fun View.slideUp(delta: Int){
    visibility = View.VISIBLE
    // Starts delta pixels below the view's position and slides back to it.
    val animateUp = TranslateAnimation(
        0F,
        0F,
        delta.toFloat(),
        0F
    )
    animateUp.run {
        duration = 500
        fillAfter = true
    }
    startAnimation(animateUp)
}

fun View.isVisible() = visibility == View.VISIBLE

fun View.setVisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * performClick runs the click listener, then the pressed look is shown for delay ms.
 */
fun ImageButton.simulateClick(delay: Long = ANIMATION_FAST_MILLIS) {
    performClick()
    isPressed = true
    invalidate()
    postDelayed({
        invalidate()
        isPressed = false
    }, delay)
}

/**
 * Replaces the padding on all four sides with the cutout's safe insets.
 */
private fun View.doPadding(cutout: DisplayCutout) {
    setPadding(
        cutout.safeInsetLeft,
        cutout.safeInsetTop,
        cutout.safeInsetRight,
        cutout.safeInsetBottom
    )
}

fun View.padWithDisplayCutout() {
    // Bind to the window insets of the view, and apply the display cutout's safe insets.
    rootWindowInsets?.displayCutout?.let { doPadding(it) }
    setOnApplyWindowInsetsListener { _, insets ->
        insets.displayCutout?.let { doPadding(it) }
        // Returns the insets unchanged after padding.
        insets
    }
}
