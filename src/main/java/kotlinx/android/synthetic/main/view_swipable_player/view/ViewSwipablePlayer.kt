/*
 * View extension getters for the swipeable player layout, resolved against ids of the
 * kt.belrenix.common R class; each read searches the receiver's hierarchy again, and
 * swipePLayerPlayPause expects the view at its id to be a CustomToggle.
 */
package kotlinx.android.synthetic.main.view_swipable_player.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import kt.belrenix.common.R
import kt.belrenix.common.ui.CustomToggle

// Hand-written view accessors of layout view_swipable_player (in place of the old synthetic plugin).
val View.swipeArea: LinearLayout get() = findViewById(R.id.swipeArea)
val View.swipePLayerTitle: TextView get() = findViewById(R.id.swipePLayerTitle)
val View.swipePLayerTime: TextView get() = findViewById(R.id.swipePLayerTime)
val View.swipePLayerPlayPause: CustomToggle get() = findViewById(R.id.swipePLayerPlayPause)
val View.swipePLayerMotion: MotionLayout get() = findViewById(R.id.swipePLayerMotion)
