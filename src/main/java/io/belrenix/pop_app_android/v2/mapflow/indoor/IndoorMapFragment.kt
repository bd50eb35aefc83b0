/*
 * Shows an indoor floor plan image and lays marker views over it, placing each marker with scale
 * factors taken from the image size and the zoom layout's height. Once the zoom layout has a size,
 * it observes three states from the activity-scoped view model. Level state loads the background
 * image and asks for fine location on beacon levels. Marker state rebuilds the overlay views, and
 * selection state toggles highlights on point or link markers. Taps on the image are turned back
 * into plan coordinates and sent to the view model, which decides the selection and reports it
 * back through the selection state.
 */
package io.belrenix.pop_app_android.v2.mapflow.indoor

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels

import com.otaliastudios.zoom.ZoomLayout

import dagger.hilt.android.AndroidEntryPoint

import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.belrenix.pop_app_android.v2.mapflow.MapViewModel

import kt.belrenix.appmodels.mapflow.model.MapLevel
import kt.belrenix.common.helpers.IndoorAnnotation
import kt.belrenix.common.helpers.toIndoorAnnotations
import kt.belrenix.common.helpers.toMapMarker

import kotlin.math.roundToInt

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

@AndroidEntryPoint
class IndoorMapFragment : Hilt_IndoorMapFragment() {
    override fun getViewModel(): BaseViewModel = mapViewModel

    /**
     * Scoped to the activity, so the same view model instance and its states are shared with the
     * other screens of that activity.
     */
    private val mapViewModel: MapViewModel by activityViewModels()

    /**
     * Size of the zoom layout in pixels; it stays 0 until the first layout, and the scale factors
     * divide by the height.
     */
    private var screenWidth = 0f
    private var screenHeight = 0f
    /**
     * Every drawn annotation, kept so it can be detached later; onDestroy sets it to null, and the
     * later uses of !! depend on that happening last.
     */
    private var allAnnotations: MutableList<IndoorAnnotation>? = mutableListOf()
    /**
     * Multipliers from plan coordinates to image pixels; both stay 1 until a level image has been
     * decoded.
     */
    private var scaleFactorH = 1f
    private var scaleFactorW = 1f
    private var screenDensity = 0f

    /**
     * Marker box size in dp, used both to place marker views and to undo that offset when mapping
     * taps.
     */
    private val sizeOfPoiW = 180
    private val sizeOfPoiH = 70

    /**
     * The annotation that was highlighted last, so the next selection can clear it first.
     */
    private var highLightedAnnotation: IndoorAnnotation? = null
    private var highLightedLinkAnnotation: IndoorAnnotation? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_indoor_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sizes must be known before observing, because every scale factor is computed from
        // screenHeight.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            screenWidth = requireView().findViewById<ZoomLayout>(R.id.zoom).width.toFloat()
            screenHeight =
                requireView().findViewById<ZoomLayout>(R.id.zoom).height.toFloat()

            startObserver()
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener right away keeps startObserver to a single call; later
                    // layout changes would otherwise register duplicate observers.
                    v.removeOnLayoutChangeListener(this)

                    screenWidth =
                        requireView().findViewById<ZoomLayout>(R.id.zoom).width.toFloat()
                    screenHeight =
                        requireView().findViewById<ZoomLayout>(R.id.zoom).height.toFloat()

                    startObserver()
                }
            })
        }

        screenDensity = resources.displayMetrics.density

        // onDown returns true so the detector keeps receiving the gesture, and onSingleTapUp makes
        // it report true only for a tap, not for a drag.
        val tapDetector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean = true
            override fun onSingleTapUp(e: MotionEvent): Boolean = true
        })

        requireView().findViewById<AppCompatImageView>(R.id.imageContainer).setOnTouchListener { view, motionEvent ->
            // add touch listening
            if (tapDetector.onTouchEvent(motionEvent) && motionEvent.actionMasked == MotionEvent.ACTION_UP) {
                // These are the same offsets that pointParams subtracts when it places a marker.
                // With density 2 and scale 2, a tap at (100, 50) gives xPoi (100 + 180) / 2 = 140
                // and yPoi (50 + 140) / 2 = 95.
                val widthPaddingNeeded = sizeOfPoiW * screenDensity / 2
                val offsetViewTopPx = sizeOfPoiH * screenDensity

                val xPoi = (motionEvent.x + widthPaddingNeeded) / scaleFactorW
                val yPoi = (motionEvent.y + offsetViewTopPx) / scaleFactorH

                // The view model resolves which marker lies at this point; the result returns
                // through markerSelectionState.
                selectAnnotation(xPoi.toDouble(), yPoi.toDouble())

                view.performClick()
            }
            // Returns true for every event, so the image view consumes all touches that reach it.
            true
        }
    }

    private fun startObserver() {
        mapViewModel.levelsState.observe(viewLifecycleOwner) { state ->
            val level = state.list[state.levelPosition] as MapLevel
            // This runs on every level emission, but the request returns early when the permission
            // is already held.
            if (level.hasBeacon) requestBackgroundPermission()
            onUpdateIndoorMap(level.levelBackgroundImage ?: "")
        }

        mapViewModel.markersState.observe(viewLifecycleOwner) { state ->
            removeAllAnnotations()
            val context = context ?: return@observe
            state.list.getOrNull(state.levelPosition)
                ?.toIndoorAnnotations(context)
                ?.let {
                    drawAnnotations(it)
                }
        }

        mapViewModel.markerSelectionState.observe(viewLifecycleOwner) { state ->
            val annotation = allAnnotations?.find {
                it.toMapMarker().id == state.markerId
            }
            when (annotation?.type) {
                IndoorAnnotation.Type.POINT -> {
                    // The previous highlight is cleared before the new one is set; the second call
                    // overwrites the stored highlighted annotation.
                    highLightAnnotation(highLightedAnnotation, false)
                    highLightAnnotation(annotation, true)
                }

                IndoorAnnotation.Type.LINK -> {
                    highLightLinkAnnotation(highLightedLinkAnnotation, false)
                    highLightLinkAnnotation(annotation, true)
                }

                else -> {
                    highLightAnnotation(highLightedAnnotation, false)
                    highLightLinkAnnotation(highLightedLinkAnnotation, false)
                    highLightedAnnotation = null
                    highLightedLinkAnnotation = null
                    selectAnnotation(null)
                }
            }
        }
    }

    /**
     * Request code 0; EasyPermissions shows the rationale string before asking again.
     */
    private fun requestBackgroundPermission() {
        if (requireActivity().isFinishing) return
        if (EasyPermissions.hasPermissions(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) return
        else EasyPermissions.requestPermissions(
            PermissionRequest.Builder(this, 0, Manifest.permission.ACCESS_FINE_LOCATION).apply {
                setRationale(R.string.AlertDesc_LocationServiceError_Back_Descr)
                setPositiveButtonText(R.string.BtnTitle_Allow)
                setNegativeButtonText(R.string.BtnTitle_Cancel)
            }.build()
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        // After the result is forwarded, if the permission is still missing and was permanently
        // denied, a dialog offers the app's system settings page.
        if (!EasyPermissions.hasPermissions(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) && EasyPermissions.somePermissionPermanentlyDenied(
                this,
                listOf(Manifest.permission.ACCESS_FINE_LOCATION)
            )
        ) {
            AlertDialog.Builder(requireContext()).apply {
                setMessage(getString(R.string.AlertDesc_LocationServiceSettings_Back_Descr))
                setPositiveButton(getString(R.string.BtnTitle_Settings)) { _, _ ->
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        // A package URI built from this app's name opens its application details
                        // screen.
                        val mUri = Uri.fromParts("package", requireActivity().packageName, null)
                        data = mUri
                    })
                }
            }.show()
        }
    }

    /**
     * Decodes the file twice: first only its bounds to get the dimensions, then the pixels, with
     * the scale factors set in between.
     */
    fun onUpdateIndoorMap(path: String) {
        val options = BitmapFactory.Options()

        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)

        val imageWidth = options.outWidth
        val imageHeight = options.outHeight

        // Zero dimensions mean the bounds decode failed, so the current image and scale factors
        // stay in place.
        if (imageHeight != 0 && imageWidth != 0) {
            scaleFactorH = 1.0f
            scaleFactorW = 1.0f

            val someWidth = (imageWidth / 4)
            val someHeight = (imageHeight / 4)

            // The scale maps a quarter of the image height onto the screen height. For example, an
            // image of 4000x2000 with screenHeight 1000 gives someHeight 500, and both factors
            // become 2.
            scaleFactorH = (this.screenHeight / someHeight)
            scaleFactorW = (this.screenHeight / someHeight)

            options.inJustDecodeBounds = false
            // For 4000 wide, someWidth is 1000 and the ratio is 4, so inSampleSize is 2, which
            // halves each decoded dimension.
            options.inSampleSize = if (options.outWidth / someWidth > 2) 2 else 1

            requireView().findViewById<AppCompatImageView>(R.id.imageContainer)
                .setImageBitmap(BitmapFactory.decodeFile(path, options))

            // The view fills the screen height and keeps the aspect ratio: 4000x2000 at height
            // 1000 becomes 2000x1000.
            requireView().findViewById<AppCompatImageView>(R.id.imageContainer)
                .layoutParams = ConstraintLayout.LayoutParams(
                ((imageWidth * this.screenHeight) / imageHeight).roundToInt(),
                this.screenHeight.roundToInt()
            )
        }
    }

    fun drawAnnotations(annotations: List<IndoorAnnotation>) {
        for (annotation in annotations) {
            drawAnnotation(annotation)
        }
    }

    /**
     * The annotation is recorded and added only when the container is found, so
     * removeAllAnnotations can later detach it.
     */
    fun drawAnnotation(annotation: IndoorAnnotation) {
        requireView().findViewById<RelativeLayout>(R.id.annotationContainer)?.let {
            val layoutParams: ViewGroup.LayoutParams?
            val view = annotation.view

            allAnnotations!!.add(annotation)

            layoutParams = pointParams(annotation.lng, annotation.lat)

            requireView().findViewById<RelativeLayout>(R.id.annotationContainer)
                .addView(view, layoutParams)
        }
    }

    fun removeAllAnnotations() {
        // Each view is detached from its own parent before the list is emptied.
        for (annotation in allAnnotations!!) {
            (annotation.view?.parent as ViewGroup).removeView(annotation.view)
        }
        allAnnotations!!.clear()
    }

    /**
     * Places the marker box so that its bottom centre sits on the scaled point. With density 2 the
     * box is 360x140 px. lng 100 at scale 2 gives a left margin of 200 - 180 = 20, and lat 50
     * gives 100 - 140 = -40, which is clamped to 0.
     */
    private fun pointParams(lng: Double, lat: Double): ViewGroup.LayoutParams {
        val widthPx = (sizeOfPoiW * screenDensity).roundToInt()
        val heightPx = (sizeOfPoiH * screenDensity).roundToInt()

        return RelativeLayout.LayoutParams(
            widthPx,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = ((lng * scaleFactorW) - (widthPx / 2)).roundToInt().coerceAtLeast(0)
            topMargin = ((lat * scaleFactorH) - (heightPx)).roundToInt().coerceAtLeast(0)
        }
    }

    /**
     * The annotation is stored as highlighted even when highlight is false; the selection observer
     * relies on the next call overwriting it.
     */
    fun highLightAnnotation(annotation: IndoorAnnotation?, highlight: Boolean) {
        if (annotation == null) return

        annotation.view?.findViewById<View>(R.id.poi_background_view)?.visibility =
            if (highlight) View.VISIBLE else View.GONE

        highLightedAnnotation = annotation
    }

    fun highLightLinkAnnotation(annotation: IndoorAnnotation?, highlight: Boolean) {
        if (annotation == null) return

        // linkViewToOpen picks the click action. "map" switches level, "list" switches level and
        // opens the list, and "list_no_level_switch" only opens the list. Each of them logs the
        // event first, and any other value or a null linkLevelOutId does nothing.
        annotation.view?.findViewById<View>(R.id.additional_info)?.also { view ->
            view.visibility = if (highlight) View.VISIBLE else View.GONE
            view.setOnClickListener {
                val marker = annotation.toMapMarker()

                if (marker.linkLevelOutId != null && marker.linkViewToOpen == "map") {
                    mapViewModel.poiLevelSwitchMarkerFirebaseEvent(
                        annotation.toMapMarker().id,
                        annotation.toMapMarker().title ?: ""
                    )
                    mapViewModel.selectLevel(marker.linkLevelOutId!!)
                } else if (marker.linkLevelOutId != null && marker.linkViewToOpen == "list") {
                    mapViewModel.poiLevelSwitchMarkerFirebaseEvent(
                        annotation.toMapMarker().id,
                        annotation.toMapMarker().title ?: ""
                    )
                    mapViewModel.selectLevel(marker.linkLevelOutId!!)
                    mapViewModel.changeMapListState(true, marker.linkLevelOutId)
                } else if (marker.linkLevelOutId != null && marker.linkViewToOpen == "list_no_level_switch"
                ) {
                    mapViewModel.poiLevelSwitchMarkerFirebaseEvent(
                        annotation.toMapMarker().id,
                        annotation.toMapMarker().title ?: ""
                    )
                    mapViewModel.changeMapListState(true, marker.linkLevelOutId)
                }
            }
        }

        // Moves the highlighted link view above overlapping markers in the container.
        if (highlight) annotation.view?.bringToFront()

        highLightedLinkAnnotation = annotation
    }

    fun selectAnnotation(annotation: IndoorAnnotation?) {
        // -1 is passed when there is no annotation, meaning nothing is selected.
        mapViewModel.selectMarker(annotation?.toMapMarker()?.id ?: -1)
    }

    fun selectAnnotation(xPoi: Double, yPoi: Double) {
        mapViewModel.selectMarker(xPoi, yPoi)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears and drops the list; any drawAnnotation or removeAllAnnotations call after this
        // would throw on the !!.
        allAnnotations!!.clear()
        allAnnotations = null
    }

}
