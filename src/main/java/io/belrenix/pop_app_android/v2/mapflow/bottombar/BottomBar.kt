/*
 * A custom ConstraintLayout that inflates the bottom navigation layout into itself and then drives
 * its buttons by view id. Each activate method can show or hide a button's FrameLayout wrapper,
 * and it tints the button's ImageView with colorOn when activated or colorOff otherwise. The
 * listener setters attach click handlers to those same wrappers. All three constructors call init,
 * so the child views exist before any other method looks them up. The tint colours are read when
 * each activate method is called, so setColors affects only later calls.
 */
package io.belrenix.pop_app_android.v2.mapflow.bottombar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import io.belrenix.pop_app_android.R

class BottomBar: ConstraintLayout {
    /**
     * Tint for activated buttons, which setColors replaces. colorOff has no setter.
     */
    private var colorOn: Int = Color.RED
    private var colorOff: Int = Color.parseColor("#aaaaaa")

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        // Inflating with this view as the parent attaches the children directly to it, which is
        // why findViewById on this view finds every button id.
        View.inflate(context, R.layout.bottom_navigation, this)
    }

    /**
     * Stores the activated tint. Icons that are already tinted keep their old colour until their
     * activate method runs again.
     */
    fun setColors(
        colorOn: Int
    ) {
        this.colorOn = colorOn
    }

    /**
     * The show flag switches the whole wrapper between VISIBLE and GONE, so a hidden button takes
     * no space and gets no clicks. The tint is still applied while the button is hidden.
     */
    fun activateFlagPointsButton(isActivated: Boolean, show: Boolean) {
        val layout: FrameLayout = findViewById(R.id.pop_map_action_button_flag_points_view)
        layout.visibility = if (show) View.VISIBLE else View.GONE

        // mutate gives this ImageView's drawable its own state, so tinting it does not tint other
        // users of the same drawable resource.
        findViewById<ImageView>(R.id.pop_map_action_button_flag_points).drawable.mutate().setTint(if (isActivated) colorOn else colorOff)
    }

    fun activateNumPadButton(isActivated: Boolean, show: Boolean) {
        val layout: FrameLayout = findViewById(R.id.pop_map_action_button_numpad_view)
        layout.visibility = if (show) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.pop_map_action_button_numpad).drawable.mutate().setTint(if (isActivated) colorOn else colorOff)
    }

    /**
     * Unlike the other activate methods, this one has no show flag and never changes visibility.
     */
    fun activateMapListButton(isActivated: Boolean) {
        findViewById<ImageView>(R.id.pop_map_action_button_map_list).drawable.mutate().setTint(if (isActivated) colorOn else colorOff)
    }

    fun activateAutoPlayButton(isActivated: Boolean, show: Boolean) {

        val layout: FrameLayout = findViewById(R.id.pop_map_action_button_autoplay_view)
        layout.visibility = if (show) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.pop_map_action_button_autoplay).drawable.mutate().setTint(if (isActivated) colorOn else colorOff)
    }

    fun activateRoutesButton(isActivated: Boolean, show: Boolean, iconSetting: String) {
        val layout: FrameLayout = findViewById(R.id.pop_map_action_multi_button_route_view)
        layout.visibility = if (show) View.VISIBLE else View.GONE

        // Only the exact string "outdoor" picks the routes icon. Any other value picks the layers
        // icon.
        when (iconSetting) {
            "outdoor" -> {
                findViewById<ImageView>(R.id.pop_map_action_multi_button_route).setImageResource(R.drawable.ic_routes_v3)
            } else -> {
                findViewById<ImageView>(R.id.pop_map_action_multi_button_route).setImageResource(R.drawable.ic_layers)
            }
        }
        // The tint goes on the icon just set, as a new image drops the tint of the old one.
        findViewById<ImageView>(R.id.pop_map_action_multi_button_route).drawable.mutate().setTint(if (isActivated) colorOn else colorOff)
    }

    fun activateCameraButton(isActivated: Boolean, show: Boolean) {

        val layout: FrameLayout = findViewById(R.id.pop_map_action_button_camera_view)
        layout.visibility = if (show) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.pop_map_action_button_camera).drawable.mutate().setTint(if (isActivated) colorOn else colorOff)
    }

    /**
     * Listeners go on the FrameLayout wrappers rather than the icons, and each call replaces any
     * earlier listener for that button.
     */
    fun setOnMultiRouteListener(
        l: () -> Unit
    ) {
        findViewById<FrameLayout>(R.id.pop_map_action_multi_button_route_view).setOnClickListener { l() }
    }

    fun setOnMapListListener(
        l: () -> Unit
    ) {
        findViewById<FrameLayout>(R.id.pop_map_action_button_map_list_view).setOnClickListener { l() }
    }

    fun setOnAutoplayListener(
        l: () -> Unit
    ) {
        findViewById<FrameLayout>(R.id.pop_map_action_button_autoplay_view).setOnClickListener { l() }
    }

    fun setFlagsOnClickListener(
        l: () -> Unit
    ) {
        findViewById<FrameLayout>(R.id.pop_map_action_button_flag_points_view).setOnClickListener { l() }
    }

    fun setOnCameraListener(
        function: () -> Unit
    ) {
        findViewById<FrameLayout>(R.id.pop_map_action_button_camera_view).setOnClickListener { function() }
    }

    fun setOnPadListener(
        function: () -> Unit
    ) {
        findViewById<FrameLayout>(R.id.pop_map_action_button_numpad_view).setOnClickListener { function() }
    }
}
