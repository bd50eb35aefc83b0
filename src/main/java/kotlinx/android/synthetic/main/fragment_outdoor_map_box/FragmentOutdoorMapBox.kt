/*
 * Fragment extension getters for views of the outdoor map layout; each read calls requireView()
 * and searches the hierarchy again, nothing is cached. Reading one before the fragment has a view
 * or after it was destroyed makes requireView throw IllegalStateException.
 */
package kotlinx.android.synthetic.main.fragment_outdoor_map_box

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import io.belrenix.pop_app_android.R

// Hand-written view accessors of layout fragment_outdoor_map_box (in place of the old synthetic plugin).
val Fragment.carModeButton: ImageView get() = requireView().findViewById(R.id.carModeButton)
val Fragment.walkModeButton: ImageView get() = requireView().findViewById(R.id.walkModeButton)
val Fragment.navigationStopButton: ImageView get() = requireView().findViewById(R.id.navigationStopButton)
val Fragment.positionMeButton: ImageView get() = requireView().findViewById(R.id.positionMeButton)
val Fragment.threeDButton: ImageView get() = requireView().findViewById(R.id.threeDButton)
val Fragment.compassButton: ImageView get() = requireView().findViewById(R.id.compassButton)
val Fragment.navigationModeView: LinearLayout get() = requireView().findViewById(R.id.navigationModeView)
