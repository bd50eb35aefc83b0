/*
 * View extension getters over the same layout ids, for code that holds the inflated view rather
 * than the fragment. findViewById searches the receiver and its descendants, so the receiver must
 * be the layout root or a parent holding the id, and each read repeats that search. This set also
 * covers the map view, the navigation start, marker, image and info views, the text views and the
 * home button.
 */
package kotlinx.android.synthetic.main.fragment_outdoor_map_box.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mapbox.mapboxsdk.maps.MapView
import io.belrenix.pop_app_android.R

// Hand-written view accessors of layout fragment_outdoor_map_box (in place of the old synthetic plugin).
val View.mapView: MapView get() = findViewById(R.id.mapView)
val View.carModeButton: ImageView get() = findViewById(R.id.carModeButton)
val View.walkModeButton: ImageView get() = findViewById(R.id.walkModeButton)
val View.navigationStartButton: ImageView get() = findViewById(R.id.navigationStartButton)
val View.navigationStopButton: ImageView get() = findViewById(R.id.navigationStopButton)
val View.navigationMarkerView: ImageView get() = findViewById(R.id.navigationMarkerView)
val View.positionMeButton: ImageView get() = findViewById(R.id.positionMeButton)
val View.threeDButton: ImageView get() = findViewById(R.id.threeDButton)
val View.compassButton: ImageView get() = findViewById(R.id.compassButton)
val View.homeButton: ImageView get() = findViewById(R.id.homeButton)
val View.navigationImage: ImageView get() = findViewById(R.id.navigationImage)
/**
 * These text views are looked up again on every read; keep a reference when updating them often.
 */
val View.navigationArrivalTimeView: TextView get() = findViewById(R.id.navigationArrivalTimeView)
val View.navigationDistanceView: TextView get() = findViewById(R.id.navigationDistanceView)
val View.navigationDurationView: TextView get() = findViewById(R.id.navigationDurationView)
val View.navigationDestPointView: TextView get() = findViewById(R.id.navigationDestPointView)
val View.navigationStartPointView: TextView get() = findViewById(R.id.navigationStartPointView)
val View.navigationModeView: LinearLayout get() = findViewById(R.id.navigationModeView)
val View.navigationInfoView: LinearLayout get() = findViewById(R.id.navigationInfoView)
val View.holderNavigationImage: View get() = findViewById(R.id.holderNavigationImage)
