/*
 * Shows an outdoor map with the Mapbox SDK. It draws level markers, clusters, routes, products and
 * a selection circle from the activity-scoped MapViewModel, and a turn-by-turn overlay from
 * GlobolNavigationViewModel. The map is only usable after getMapAsync has loaded the style:
 * mapInit then stores the map, registers this fragment as its listener and starts the observers,
 * and the drawing helpers check both mMap and the mapInit flag. Location fixes come from a
 * LocationEngine through the weakly held LocationChange callback and go to both view models; the
 * engine runs between onResume and onPause. Point and bounds zooms are delayed by 300 ms on a
 * main-thread Handler, so a newer request cancels one still pending.
 */
package io.belrenix.pop_app_android.v2.mapflow.mapbox

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels

import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.annotations.Marker
import com.mapbox.mapboxsdk.annotations.MarkerOptions
import com.mapbox.mapboxsdk.annotations.PolygonOptions
import com.mapbox.mapboxsdk.annotations.PolylineOptions
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.engine.LocationEngine
import com.mapbox.mapboxsdk.location.engine.LocationEngineCallback
import com.mapbox.mapboxsdk.location.engine.LocationEngineProvider
import com.mapbox.mapboxsdk.location.engine.LocationEngineRequest
import com.mapbox.mapboxsdk.location.engine.LocationEngineResult
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.expressions.Expression.color
import com.mapbox.mapboxsdk.style.expressions.Expression.interpolate
import com.mapbox.mapboxsdk.style.expressions.Expression.lineProgress
import com.mapbox.mapboxsdk.style.expressions.Expression.linear
import com.mapbox.mapboxsdk.style.expressions.Expression.stop
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineCap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineGradient
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineJoin
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

import dagger.hilt.android.AndroidEntryPoint

import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.storage.prefs.Prefs
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.belrenix.pop_app_android.v2.mapflow.GlobolNavigationViewModel
import io.belrenix.pop_app_android.v2.mapflow.MapViewModel
import io.belrenix.pop_app_android.v2.mapflow.viewstates.HomeState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.MapLevelsState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.MapMarkersState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.NavigationInfo
import io.belrenix.pop_app_android.v2.mapflow.viewstates.NavigationState
import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.lang.ref.WeakReference
import java.text.DateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

import kotlinx.android.synthetic.main.fragment_outdoor_map_box.*
import kotlinx.android.synthetic.main.fragment_outdoor_map_box.view.*

import kt.belrenix.appmodels.mapflow.model.Coords
import kt.belrenix.appmodels.mapflow.model.MapMarker
import kt.belrenix.appmodels.mapflow.model.MapRoute
import kt.belrenix.appmodels.mapflow.model.MapSdk
import kt.belrenix.common.helpers.AppColorUtils
import kt.belrenix.common.helpers.combineWith
import kt.belrenix.common.helpers.distinctUntilChanged
import kt.belrenix.common.helpers.secToTime
import kt.belrenix.common.helpers.toCoords
import kt.belrenix.common.helpers.toLatLng
import kt.belrenix.common.helpers.toLatLngBoundingBoxBounds
import kt.belrenix.common.helpers.toMarkerOptions
import kt.belrenix.common.helpers.Utility
import kt.belrenix.common.repositories.MapBoxLibreResourcesManager
import kt.belrenix.common.ui.CustomPopupUserPoi

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Acts as the map's camera-move, camera-idle, click, long-click and marker-click listener; mapInit
 * registers it once the style has loaded.
 */
@AndroidEntryPoint
class MapBoxOutdoorMapFragment : Hilt_MapBoxOutdoorMapFragment(),
    MapboxMap.OnCameraMoveListener, MapboxMap.OnMapClickListener, MapboxMap.OnMapLongClickListener,
    MapboxMap.OnMarkerClickListener, MapboxMap.OnCameraIdleListener {

    /**
     * Gives the base class the same activity-scoped MapViewModel that this fragment observes.
     */
    override fun getViewModel(): BaseViewModel = mapViewModel

    /**
     * Null except between onViewCreated and onDestroyView; callers use ?. so speech is skipped
     * while it is null.
     */
    private var tts: TextToSpeech? = null
    /**
     * Built on first use and reused for every long press; each press overwrites its name,
     * description, title and confirm listener.
     */
    private val popupUserPoi: CustomPopupUserPoi by lazy { CustomPopupUserPoi(requireContext()) }
    private val subScriptions = CompositeDisposable()
    /**
     * One instance for the fragment's life, so removeLocationUpdates gets the same object that
     * requestLocationUpdates registered.
     */
    private val callback = LocationChange(this)
    /**
     * Null until setupPositionProvider first runs; stopPositionProvider relies on this to skip
     * removal.
     */
    private var locationEngine: LocationEngine? = null
    /**
     * Holds the options of the product markers last added, so the next product update removes
     * exactly those markers and leaves level markers alone.
     */
    private var cachedProducts: MutableList<MarkerOptions> = mutableListOf()
    private val cachedGuides: MutableList<MarkerOptions> = mutableListOf()
    private val cachedRoutes: MutableList<MarkerOptions> = mutableListOf()
    /**
     * Polygons drawn to highlight a selection; resetAnnotationSelection removes the last one from
     * the map.
     */
    private val selectionCircles : MutableList<PolygonOptions> = mutableListOf()

    /**
     * Runs the delayed zoom runnables on the main thread, where camera calls must happen.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val mapViewModel: MapViewModel by activityViewModels()
    private val navigationViewModel : GlobolNavigationViewModel by activityViewModels()

    /**
     * Set in mapInit after the style loads and cleared in onDestroyView; mapInit marks that the
     * map has been set up at least once.
     */
    private var mMap: MapboxMap? = null
    private var mapInit = false

    /**
     * Runs before super.onCreate, so the Mapbox setup is done before onCreateView inflates the
     * layout that holds the MapView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MapBoxLibreResourcesManager.initMapbox(requireContext())
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_outdoor_map_box, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Made with each view, since onDestroyView shuts it down.
        tts = TextToSpeech(requireContext()){ Log.i("tts", "is ready") }
        // Speaks navigation instructions slower than the normal rate of 1.0.
        tts?.setSpeechRate(0.7F)

        // Recolours the map buttons with the branding primary colour, or with the given fallback
        // when the branding has none.
        mapViewModel.brandingLiveData.observe(
            viewLifecycleOwner
        )
        { branding ->
            val color = AppColorUtils.getPrimaryColor(branding, "#5f9988")
            // mutate() gives each button its own drawable state, so the tint does not spread to
            // other views that share the same drawable.
            view.carModeButton.drawable.mutate().setTint(color)
            view.walkModeButton.drawable.mutate().setTint(color)
            view.navigationStartButton.drawable.mutate().setTint(color)
            view.navigationStopButton.drawable.mutate().setTint(color)
            view.navigationMarkerView.drawable.mutate().setTint(color)
            view.positionMeButton.drawable.mutate().setTint(color)
            view.threeDButton.drawable.mutate().setTint(color)
            view.compassButton.drawable.mutate().setTint(color)
            view.homeButton.drawable.mutate().setTint(color)
        }

        mapViewModel.homeState
            .observe(viewLifecycleOwner) { homeInfo : HomeState ->
                view.homeButton.isVisible = homeInfo.isVisible
                // The listener is replaced on each emission, so a tap always selects the latest
                // homeId.
                view.homeButton.setOnClickListener { mapViewModel.selectMarker(homeInfo.homeId) }
            }

        navigationViewModel.messageStringMessageEvent.observe(viewLifecycleOwner){
            showMessage(it)
        }

        // The MapView needs its own lifecycle calls, beginning with onCreate, before getMapAsync;
        // the other callbacks are forwarded further down.
        view.mapView?.onCreate(savedInstanceState)
        view.mapView?.getMapAsync {
            // The listeners, observers and location setup wait for the style, because the location
            // component is activated with mapBoxMap.style.
            it.setStyle(mapViewModel.mapState.value?.mapStyleUrl){ _ ->
                mapInit(it)
                setupLocationSettings()
            }
        }
    }

    private fun mapInit(mapBoxMap: MapboxMap) {
        mapInit = true
        mMap = mapBoxMap

        with(mapBoxMap){
            uiSettings.isCompassEnabled = false
            uiSettings.isLogoEnabled = false
            uiSettings.isAttributionEnabled = false
            addOnCameraMoveListener(this@MapBoxOutdoorMapFragment)
            addOnCameraIdleListener(this@MapBoxOutdoorMapFragment)
            addOnMapClickListener(this@MapBoxOutdoorMapFragment)
            addOnMapLongClickListener(this@MapBoxOutdoorMapFragment)
            setOnMarkerClickListener(this@MapBoxOutdoorMapFragment)
        }

        // Pairs the latest levels and marker states, so a change to either redraws both markers
        // and routes. Every observer below ignores updates unless the current SDK is OUTDOOR.
        combineWith(
            mapViewModel.levelsState,
            mapViewModel.markersState,
        )
        { levels: MapLevelsState?, markerState: MapMarkersState? -> Pair(levels, markerState) }
            .observe(viewLifecycleOwner) { (levels, markersState) ->
                if (mapViewModel.mapState.value?.mapSdk == MapSdk.OUTDOOR) {
                    // A fresh marker state clears every annotation first, so markers and routes of
                    // the previous level or zoom step do not stay on the map.
                    markersState?.let { markersState ->
                        removeAllMapObjects()
                        // Clusters are indexed by level and then keyed by zoom step: with
                        // levelPosition 1 and clustersZoomPosition 3 it draws clusters[1][3]. A
                        // missing level draws nothing, and a missing zoom key draws an empty list.
                        if (markersState.showClusters) {
                            val clusterMarkers =
                                markersState.clusters.getOrNull(markersState.levelPosition)
                                    ?.getOrDefault(markersState.clustersZoomPosition, listOf())
                            if (clusterMarkers != null) {
                                putMarkersOnMap(clusterMarkers)
                            }
                        } else {
                            putMarkersOnMap(
                                markersState.list.getOrNull(markersState.levelPosition)
                                    ?: listOf()
                            )
                        }
                    }

                    // Routes of the current level are drawn as polylines after the markers,
                    // because removeAllMapObjects has just removed the earlier ones.
                    levels?.list?.get(levels.levelPosition)?.levelRoutes?.let { routes ->
                        putRoutesOnMap(routes)
                    }
                }
            }

        // Product markers are replaced on their own through cachedProducts, without touching level
        // markers.
        mapViewModel.productsMapState
            .observe(viewLifecycleOwner) {
                if (mapViewModel.mapState.value?.mapSdk == MapSdk.OUTDOOR) {
                    putProductsOnMap(it?.productMarkers ?: listOf())
                }
            }

        // A selection with coordinates draws a circle and zooms to it; a selection without
        // coordinates removes the circle.
        mapViewModel.markerSelectionState
            .observe(viewLifecycleOwner) {
                if (mapViewModel.mapState.value?.mapSdk == MapSdk.OUTDOOR) {
                    it.coords?.let { coord ->
                        highLightSelectionWithZoom(LatLng(coord.lat, coord.lng))
                    } ?: kotlin.run { resetAnnotationSelection() }
                }
            }

        mapViewModel.zoomToMarkers
            .observe(viewLifecycleOwner) {
                if (mapViewModel.mapState.value?.mapSdk == MapSdk.OUTDOOR) {
                    fitBoundingBox(it)
                }
            }

        // Cluster zooms go straight to the requested coordinate and zoom level, without the 300 ms
        // delay.
        mapViewModel.zoomSelectedCluster
            .observe(viewLifecycleOwner) {
                if (mapViewModel.mapState.value?.mapSdk == MapSdk.OUTDOOR) {
                    smoothZoomTo(
                        LatLng(it.first.lat, it.first.lng),
                        it.second.toDouble()
                    )
                }
            }

        // distinctUntilChanged keeps an unchanged instruction from being shown and spoken twice.
        navigationViewModel.navigationImageTextInstruction.distinctUntilChanged()
            .observe(viewLifecycleOwner) { updateNavigationInstructions(it.first, it.second) }
        navigationViewModel.navigationState.distinctUntilChanged()
            .observe(viewLifecycleOwner) { updateNavigationState(it) }
        navigationViewModel.navigationInfo.observe(viewLifecycleOwner) { updateNavigationInfo(it) }

        // Toggles between car (0) and walk (2) navigation mode
        navigationModeView.setOnClickListener {
            // Only mode 0 switches to 2; any other stored value switches back to 0 and restores
            // the car-side highlight.
            var newMode = 0
            if (navigationViewModel.navMode == 0) {
                carModeButton.setBackgroundColor(Color.TRANSPARENT)
                walkModeButton.setBackgroundResource(R.drawable.shape_white_right_round_corner)
                newMode = 2
            } else {
                carModeButton.setBackgroundResource(R.drawable.shape_white_left_round_corner)
                walkModeButton.setBackgroundColor(Color.TRANSPARENT)
            }
            navigationViewModel.navMode = newMode
        }

        // Zooms only when permission, GPS and the provider are all in place; without a last known
        // fix nothing moves.
        positionMeButton.setOnClickListener {
            if (setupLocationSettings()) {
                mapBoxMap.locationComponent.lastKnownLocation?.let {
                    smoothZoomTo(LatLng(it.latitude, it.longitude))
                }
            }
        }

        threeDButton.setOnClickListener {
            // A tilt that rounds to 60 or more counts as tilted: 59.6 rounds to 60, so the map
            // flattens to 0.
            val isTilted = mapBoxMap.cameraPosition.tilt.roundToInt() >= 60
            val newTilt = if (isTilted) 0.0 else 60.0

            mapBoxMap.animateCamera(CameraUpdateFactory.tiltTo(newTilt), 400)
            // Updates the button at once with the target tilt instead of waiting for the camera to
            // move.
            update3dButton(newTilt.toFloat())
        }

        compassButton.setOnClickListener {
            // Turns the map back to north; onCameraMove then turns the compass icon back as well.
            mMap?.animateCamera(CameraUpdateFactory.bearingTo(0.0))
        }
    }

    /**
     * Runs on every camera frame. The compass icon turns opposite to the bearing (a bearing of 90
     * gives -90), and the zoom goes to the view model, which can change the cluster zoom step.
     */
    override fun onCameraMove() {
        mMap?.let { map ->
            rotateMap(map.cameraPosition.bearing.toFloat())
            update3dButton(map.cameraPosition.tilt.toFloat())
            mapViewModel.handleZoomChanges(map.cameraPosition.zoom.toFloat())
        }
    }

    /**
     * The target coordinate is only used as a null check; products are reloaded after each camera
     * stop only while no navigation is set.
     */
    override fun onCameraIdle() {
        mMap?.cameraPosition?.target?.toCoords()?.let {
            if (NavigationState.NONE == navigationViewModel.navigationState.value) {
                mapViewModel.updateProducts()
            }
        }
    }

    /**
     * A tap on empty map runs the stop button's click listener, if updateNavigationState has set
     * one, then clears the marker selection; returning true consumes the tap.
     */
    override fun onMapClick(point: LatLng): Boolean {
        navigationStopButton.performClick()
        selectMarker(null)
        return true
    }

    override fun onMapLongClick(point: LatLng): Boolean {
        longPress(point)
        return true
    }

    /**
     * Returning true consumes the click, so Mapbox does not open its own info window.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        selectMarker(marker)
        return true
    }

    //-----------------------------------------------------------------------------------------
    // MAP UI
    //-----------------------------------------------------------------------------------------

    private fun putRoutesOnMap(walkRoutes: List<MapRoute>) {
        // Each route is drawn as its own polyline in the route's colour.
        walkRoutes.forEach {
            drawGpx(it.coords.toLatLng(), it.color)
        }
    }

    /**
     * If the coordinates give no bounds, the helper returns null and the camera stays put.
     */
    private fun fitBoundingBox(levelBoundingBox: List<Coords>) {
        levelBoundingBox.toLatLngBoundingBoxBounds()?.let { smoothZoomToBounds(it) }
    }

    private fun selectMarker(marker: Marker?) {
        // The marker title carries the name id and the snippet carries an integer category; with a
        // null marker both are cleared (null and -1). Any selection change also stops navigation.
        val markerNameId = marker?.title
        val markerCategoryId = marker?.snippet?.toInt() ?: -1
        mapViewModel.selectMarker(markerNameId, markerCategoryId)
        navigationViewModel.stopNavigation()
    }

    //-----------------------------------------------------------------------------------------
    // ANIMATIONS
    //-----------------------------------------------------------------------------------------

    fun highLightSelectionWithZoom(coord: LatLng) {
        // Highlights at once; the camera move follows after the 300 ms delay of smoothZoomTo.
        highLightSelection(coord)
        smoothZoomTo(coord)
    }

    /**
     * Reads centerCoord when it runs, not when it is posted, so the last coordinate requested is
     * the one used.
     */
    private val zoomToRunnable = Runnable {
        val map = mMap
        val coord = centerCoord
        if (map != null && coord != null && mapInit) {
            var currentZoomLevel = map.cameraPosition.zoom
            // The zoom is only ever raised to 15, never lowered: 12 becomes 15 and 17 stays 17.
            if (currentZoomLevel < 15.0)
                currentZoomLevel = 15.0

            map.animateCamera(CameraUpdateFactory.newLatLngZoom(coord, currentZoomLevel), 400)
        }
    }

    /**
     * Fits the last requested bounds with 100 px padding on each side, animated over 400 ms.
     */
    private val zoomToBoundsRunnable = Runnable {
        val map = mMap
        val coords = latLngBounds
        if (map != null && coords != null && mapInit) {
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(coords, 100), 400)
        }
    }

    private var centerCoord: LatLng? = null
    private var latLngBounds: LatLngBounds? = null

    /**
     * Cancels both pending runnables, so only the latest point or bounds request runs 300 ms after
     * the last call. For example, bounds followed 100 ms later by a point zooms only to the point.
     */
    private fun smoothZoomTo(coordinate: LatLng) {
        mainHandler.removeCallbacks(zoomToBoundsRunnable)
        mainHandler.removeCallbacks(zoomToRunnable)
        centerCoord = coordinate
        mainHandler.postDelayed(zoomToRunnable, 300)
    }

    private fun smoothZoomToBounds(bounds: LatLngBounds) {
        mainHandler.removeCallbacks(zoomToRunnable)
        mainHandler.removeCallbacks(zoomToBoundsRunnable)
        latLngBounds = bounds
        mainHandler.postDelayed(zoomToBoundsRunnable, 300)
    }

    /**
     * Animates at once and does not cancel pending runnables; it also overwrites centerCoord,
     * which a pending zoomToRunnable reads.
     */
    private fun smoothZoomTo(coordinate: LatLng, zoomLevel: Double) {
        mMap?.let {
            if (mapInit) {
                centerCoord = coordinate
                it.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinate, zoomLevel), 400)
            }
        }
    }

    /**
     * These markers are not tracked, so they leave the map only through removeAllMapObjects.
     */
    private fun putMarkersOnMap(mapMaprkers: List<MapMarker>) {
        val newMarkers = mapMaprkers.toMarkerOptions(requireContext())
        mMap?.let { map ->
            if (mapInit) {
                map.addMarkers(newMarkers)
            }
        }
    }

    fun putProductsOnMap(mapMaprkers: List<MapMarker>) {
        val newMarkers = mapMaprkers.toMarkerOptions(requireContext())
        mMap?.let { map ->
            if (mapInit) {
                // Removes the markers that the cached options created earlier, then stores the new
                // options for the next call.
                cachedProducts.forEach { map.removeMarker(it.marker) }
                map.addMarkers(newMarkers)
                cachedProducts = newMarkers.toMutableList()
            }
        }
    }

    /**
     * removeAnnotations clears every marker, polyline and polygon on the map, including product
     * markers and the selection circle.
     */
    private fun removeAllMapObjects() {
        mMap?.let {
            if (mapInit) {
                it.removeAnnotations()
            }
        }
    }

    private fun rotateMap(rotation: Float) {
        // The compass icon turns against the map bearing, so it keeps pointing north.
        view?.compassButton?.let { it.rotation = -rotation }
    }

    private fun update3dButton(angle: Float) {
        // Below 60 degrees the button is fully opaque; at 60 or more it is half transparent.
        view?.threeDButton?.let { it.alpha = if (angle < 60) 1f else 0.5f }
    }

    /**
     * Reverse-geocodes the pressed point on the calling thread to prefill the popup, then lets the
     * user confirm a new user point there.
     */
    private fun longPress(coordinate: LatLng) {
        mMap?.let { map ->
            if (mapInit) {
                val customPopup = popupUserPoi
                try {
                    // Asks for one address. Any failure is ignored and the popup still opens;
                    // because the popup is reused, it keeps earlier text when no address is found.
                    Geocoder(requireContext()).getFromLocation(
                        coordinate.latitude,
                        coordinate.longitude,
                        1
                    )
                        ?.let {
                            it.firstOrNull()?.let { address ->
                                customPopup.setName(address.adminArea)
                                customPopup.setDescription(address.subAdminArea)
                            }
                        }
                } catch (e: Exception) {
                }

                customPopup.setTitle(
                    customPopup.resources.getString(R.string.AlertTitle_AddCustomPoint))
                // Set again on each press, so the confirm action uses this press's coordinate and
                // the text in the popup at that moment.
                customPopup.setConfirmListener {
                    mapViewModel
                        .createUserPoi(
                            coordinate.toCoords(),
                            customPopup.getName(),
                            customPopup.getDescription()
                        )
                }
                customPopup.show()
            }
        }
    }

    private fun highLightSelection(coord: LatLng) {
        // Removes the earlier circle first, so at most one selection circle is on the map.
        resetAnnotationSelection()
        mMap?.let {
            if (mapInit) {
                // Radius 0.04 km, which is 40 m, drawn as a 64-sided polygon with a
                // half-transparent red fill.
                val newCircle = circle(coord, 0.04, 64)
                    .fillColor(AppColorUtils.adjustAlpha(Color.RED, .5f))
                it.addPolygon(newCircle)
                selectionCircles.add(newCircle)
            }
        }
    }

    private fun resetAnnotationSelection() {
        if (selectionCircles.isNotEmpty()) {
            mMap?.let { map ->
                if (mapInit) {
                    // Only the last circle is removed; highLightSelection resets before adding, so
                    // the list holds at most one.
                    val circle = selectionCircles.removeLast()
                    map.removePolygon(circle.polygon)
                }
            }
        }
    }

    /**
     * Builds a circle as a polygon of points around the centre, turning the radius in kilometres
     * into degrees. One degree of latitude is about 110.574 km, and one degree of longitude is
     * about 111.319 km times the cosine of the latitude.
     */
    private fun circle(
        centerCoordinates: LatLng,
        radiusInKilometers: Double,
        numberOfSides: Int,
    ): PolygonOptions {
        val circleCoordinates: MutableList<LatLng> = ArrayList()

        // At latitude 60 the cosine is 0.5, so a 0.04 km radius gives 0.04/55.66, about 0.000719
        // degrees of longitude, against about 0.000362 degrees of latitude.
        val distanceX =
            radiusInKilometers / (111.319 * Math.cos(centerCoordinates.latitude * Math.PI / 180))
        val distanceY = radiusInKilometers / 110.574

        // With 64 sides each step is 2π/64. Points start east of the centre at theta 0 and go
        // counterclockwise; the polygon closes itself back to the first point.
        val slice: Double = 2 * PI / numberOfSides

        for (i in 0 until numberOfSides) {
            val theta: Double = slice * i
            val x = distanceX * cos(theta)
            val y = distanceY * sin(theta)
            circleCoordinates.add(
                LatLng(
                    centerCoordinates.latitude + y,
                    centerCoordinates.longitude + x,
                )
            )
        }

        return PolygonOptions().addAll(circleCoordinates)
    }

    /**
     * Removes listeners and annotations while the map reference is still held, then drops the
     * reference so nothing reaches the destroyed map.
     */
    override fun onDestroyView() {
        mMap?.removeOnCameraMoveListener(this)
        mMap?.removeOnMapLongClickListener(this)
        mMap?.removeOnMapClickListener(this)
        mMap?.removeOnMapClickListener(this)
        mMap?.removeAnnotations()


        selectionCircles.clear()
        cachedGuides.clear()
        cachedRoutes.clear()

        // Pending zooms are cancelled so they cannot fire after the view is gone.
        mainHandler.removeCallbacks(zoomToBoundsRunnable)
        mainHandler.removeCallbacks(zoomToRunnable)
        mMap = null

        subScriptions.dispose()
        popupUserPoi.dismiss()
        // shutdown releases the speech engine; onViewCreated makes a new one for the next view.
        tts?.stop()
        tts?.shutdown()
        tts = null
        // Forwarded before super.onDestroyView while the view is still attached.
        view?.mapView?.onDestroy()
        super.onDestroyView()
    }

    private fun drawGpx(coordinateList: List<LatLng>, gpxColor: Int) {
        // An empty route is only logged, because a polyline needs points.
        if (coordinateList.isNotEmpty()) {
            mMap?.addPolyline(
                PolylineOptions().addAll(coordinateList)
                    .color(gpxColor)
                    .width(5f)
            )
        } else {
            Log.e("drawGpx", "can't drawGpx")
        }
    }

    //-----------------------------------------------------------------------------------------
    // APP LIFECYCLE
    //-----------------------------------------------------------------------------------------

    override fun onStart() {
        // Each lifecycle callback from here on is forwarded to the MapView, which must receive
        // them to start, pause and free its rendering.
        view?.mapView?.onStart()
        super.onStart()
    }

    override fun onResume() {
        view?.mapView?.onResume()
        super.onResume()
        // Location updates run only while resumed, paired with stopPositionProvider in onPause.
        setupPositionProvider()
    }

    override fun onStop() {
        view?.mapView?.onStop()
        super.onStop()
    }

    override fun onPause() {
        view?.mapView?.onPause()
        super.onPause()
        stopPositionProvider()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        view?.mapView?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        view?.mapView?.onLowMemory()
        super.onLowMemory()
    }

    override fun onDestroy() {
        view?.mapView?.onDestroy()
        super.onDestroy()
    }

    //-----------------------------------------------------------------------------------------
    // LOCATION
    //-----------------------------------------------------------------------------------------

    private fun setupLocationSettings() : Boolean {
        // Checks in order: map ready, location permission, GPS turned on. Each failed step after
        // the first shows a prompt and returns false; true means the provider started.
        if(!mapInit)
            return false

        if(!Utility.isGpsApproved(requireContext())){
            requestBackgroundPermission()
            return false
        }

        if(!Utility.isGPSEnabled(requireContext())){
            showGpsServiceAlert()
            return false
        }

        return setupPositionProvider()
    }
    
    /**
     * The permission lint is suppressed; callers check permission first, and any exception here is
     * logged and returns false.
     */
    @SuppressLint("MissingPermission")
    private fun setupPositionProvider() : Boolean {
        try {
            // Stops first, because this runs from onResume, the position button and the GPS
            // dialog, and the callback must not be registered twice.
            stopPositionProvider()
            locationEngine =
                LocationEngineProvider.getBestLocationEngine(requireContext())
            // Asks for high-accuracy fixes every 1000 ms, batched for at most 5000 ms, delivered
            // on the main looper.
            locationEngine?.requestLocationUpdates(
                LocationEngineRequest.Builder(1000)
                    .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
                    .setMaxWaitTime(5000).build(),
                callback,
                Looper.getMainLooper()
            )
            // Sends a cached fix through the same callback at once, before the first update
            // arrives.
            locationEngine?.getLastLocation(callback)

            mMap?.let { mapBoxMap: MapboxMap ->
                val locComponent = mapBoxMap.locationComponent

                // The default engine is turned off and this engine is passed in below, so the
                // location puck and the fragment share one engine. The style is present, because
                // mMap is set only after the style has loaded.
                val locationComponentActivationOptions =
                    LocationComponentActivationOptions.builder(
                        requireContext(),
                        mapBoxMap.style!!
                    )
                        .useDefaultLocationEngine(false)
                        .build()

                locComponent.activateLocationComponent(locationComponentActivationOptions
                )
                locComponent.isLocationComponentEnabled = true
                locComponent.renderMode = RenderMode.COMPASS
                // The camera does not follow fixes here; updateNavigationState switches to
                // TRACKING_COMPASS while navigating.
                locComponent.cameraMode = CameraMode.NONE

                locComponent.setLocationEngine(locationEngine)
            }
            return true
        }catch(e:Exception){
            Log.e("position provider setup", ""+e.message)
            return false
        }
    }

    private fun stopPositionProvider() {
        // Before any engine has been started there is nothing to remove.
        if(locationEngine == null)
            return

        try{
            locationEngine?.removeLocationUpdates(callback)
        }catch (e:Exception){
            Log.e("position provider stop", e.message!!)
        }
    }

    /**
     * Holds the fragment weakly, so the engine does not keep a destroyed fragment alive; callbacks
     * after collection are dropped. Results without a location are ignored.
     */
    private class LocationChange(fragment: MapBoxOutdoorMapFragment) :
        LocationEngineCallback<LocationEngineResult> {
        private val wR = WeakReference(fragment)

        override fun onSuccess(result: LocationEngineResult) {
            val loc = result.lastLocation ?: return
            wR.get()?.onLocationChanged(loc)
        }

        override fun onFailure(exception: Exception) {
            wR.get()?.onLocationFailure()
        }
    }

    /**
     * Each fix updates the advert spot and marks GPS as available in MapViewModel, then goes to
     * navigation.
     */
    private fun onLocationChanged(location: Location) {
        mapViewModel.updateAdvertSpotByCoord(location.toCoords())
        mapViewModel.updateGpsStatus(MapViewModel.LocationStatus.AVAILABLE)
        navigationViewModel.onLocationChanged(location)
    }

    private fun onLocationFailure() {
        // Any engine failure marks GPS as unavailable.
        mapViewModel.updateGpsStatus(MapViewModel.LocationStatus.NOT_AVAILABLE)
    }

    //-----------------------------------------------------------------------------------------
    // Permissions
    //-----------------------------------------------------------------------------------------

    private fun showGpsServiceAlert(){
        // The dialog only informs; its OK button retries the provider and opens no settings.
        // Nothing is shown while the activity is finishing.
        if (requireActivity().isFinishing)
            return

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(resources.getString(R.string.AlertTitle_GpsNotEnabled))
        builder.setMessage(resources.getString(R.string.AlertDesc_GpsNotEnabled))
        builder.setNegativeButton(getString(R.string.BtnTitle_OK)) { _, _ ->
            setupPositionProvider()
        }
        builder.show()
    }

    /**
     * If the permission was granted, the whole check runs again. If it was permanently denied, a
     * dialog can send the user to the app's settings page. Any other denial does nothing more.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

        if (EasyPermissions.hasPermissions(requireContext(), ACCESS_FINE_LOCATION)) {
            setupLocationSettings()
        }else if(EasyPermissions.somePermissionPermanentlyDenied(this, listOf(ACCESS_FINE_LOCATION))){
            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage(getString(R.string.AlertDesc_LocationServiceSettings_Back_Descr))
            builder.setPositiveButton(getString(R.string.BtnTitle_Settings)) { _, _ ->
                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package URI opens the details page of this app rather than the general
                // settings list.
                val uri = Uri.fromParts("package", requireActivity().packageName, null)
                intent.data = uri
                startActivity(intent)
            }
            builder.show()
        }
    }

    /**
     * Returns early if the activity is finishing or fine location is already granted. Otherwise
     * EasyPermissions shows the rationale and then the system dialog with request code 0, and the
     * answer arrives in onRequestPermissionsResult.
     */
    private fun requestBackgroundPermission() {
        if (requireActivity().isFinishing)
            return

        if (EasyPermissions.hasPermissions(requireContext(),
                ACCESS_FINE_LOCATION))
            return

        // Request one permission
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this, 0,
                ACCESS_FINE_LOCATION
            )
                .setRationale(R.string.AlertDesc_LocationServiceError_Back_Descr)
                .setPositiveButtonText(R.string.BtnTitle_Allow)
                .setNegativeButtonText(R.string.BtnTitle_Cancel)
                .build()
        )
    }

    //-----------------------------------------------------------------
    // Globol Navigation
    //-----------------------------------------------------------------

    private fun updateNavigationInfo(instructions: NavigationInfo) {
        // Nothing is updated while the fragment is hidden, including the route line.
        if(!isVisible)
            return

        // Any stored distance choice other than the km label counts as imperial, and the meters
        // are divided by the matching divisor.
        val isImperial = Prefs(requireContext()).getDistanceChoice(R.string.Label_Unit_Km) != this.getString(R.string.Label_Unit_Km)
        val distConv = if (isImperial) 1600 else 1000
        val distDescr = this.getString(if (isImperial) R.string.Label_Unit_Miles else R.string.Label_Unit_Km)
        val distance = "${String.format(Locale.getDefault(),"%.1f %s", instructions.distanceInMeters / distConv, distDescr)}"

        var duration = ""
        if(instructions.estimatedTimeInSec > 0)
            duration = instructions.estimatedTimeInSec.secToTime()

        // Arrival time is now plus the estimate: 600 s shows the clock time ten minutes ahead, in
        // the locale's short format.
        val todayInMillis = Date().time
        val sumTime = todayInMillis + (instructions.estimatedTimeInSec * 1000)
        val arrivalTime = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(sumTime)

        view?.navigationArrivalTimeView?.text = arrivalTime
        view?.navigationDistanceView?.text = distance
        view?.navigationDurationView?.text = duration
        view?.navigationDestPointView?.text = instructions.pointName

        if (mapInit && instructions.routeCoords.isNotEmpty()) {
            mMap?.getStyle(
                {
                    // The layer and source are removed and added fresh each time, so adding them
                    // again cannot clash with existing ids.
                    val ROUTE_LAYER_ID = "ROUTE_LAYER_ID"
                    val ROUTE_LINE_SOURCE_ID = "ROUTE_LINE_SOURCE_ID"

                    it.removeLayer(ROUTE_LAYER_ID)
                    it.removeSource(ROUTE_LINE_SOURCE_ID)
                    // Line metrics are turned on because Mapbox needs them on a source whose layer
                    // uses lineGradient.
                    it.addSource(GeoJsonSource(ROUTE_LINE_SOURCE_ID, GeoJsonOptions().withLineMetrics(true)))

                    // Create and style a LineLayer from your line-gradient LineString source
                    it.addLayerBelow(
                        LineLayer(
                            ROUTE_LAYER_ID,
                            ROUTE_LINE_SOURCE_ID
                        ).withProperties(
                            lineCap("round"),
                            lineJoin("round"),
                            lineWidth(6.0f),
                            lineGradient(
                                interpolate(
                                    linear(), lineProgress(),
                                    stop(0.0f, color(Color.BLUE)),
                                    stop(1.0f, color(Color.BLUE))
                                )
                            )
                        ), "mapbox-location-shadow-layer"
                    )

                    // GeoJSON points take longitude before latitude, the reverse of Coords.
                    it.getSourceAs<GeoJsonSource>(ROUTE_LINE_SOURCE_ID)?.let { lineSource ->
                        val points = instructions.routeCoords.map { coord ->
                            Point.fromLngLat(coord.lng, coord.lat)
                        }
                        lineSource.setGeoJson(LineString.fromLngLats(points))
                    }
                }
            )
        }
    }

    private fun updateNavigationInstructions(image: Int, instructions: String) {
        view?.navigationImage?.setImageResource(image)
        view?.navigationStartPointView?.text = instructions
        // QUEUE_ADD plays each instruction after the ones already queued instead of cutting them
        // off.
        tts?.speak(instructions, TextToSpeech.QUEUE_ADD, null, null)
    }

    private fun updateNavigationState(state: NavigationState) {
        // Leaving navigation removes the route line that updateNavigationInfo drew.
        if(state == NavigationState.NONE){
            mMap?.let {
                if (mapInit) {
                    it.style?.removeLayer("ROUTE_LAYER_ID")
                    it.style?.removeSource("ROUTE_LINE_SOURCE_ID")
                }
            }
        }

        mMap?.let {
            // Camera changes need an activated location component. Ongoing navigation follows the
            // user with compass bearing at zoom 18 and tilt 60; any other state flattens the tilt,
            // both over 1200 ms.
            if (it.locationComponent.isLocationComponentActivated)
                if(state == NavigationState.ONGOING) {
                    it.locationComponent.setCameraMode(CameraMode.TRACKING_COMPASS, 1200, 18.0, null, 60.0, null)
                }else {
                    it.animateCamera(CameraUpdateFactory.tiltTo(0.0), 1200)
                }
        }

        // Reset on every state change; instructions overwrite it while navigating.
        view?.navigationStartPointView?.text = getString(R.string.Label_OutdoorMap_MyPosition)
        view?.positionMeButton?.visibility = if(state == NavigationState.NONE) View.VISIBLE else View.GONE
        view?.threeDButton?.visibility = if(state == NavigationState.NONE) View.VISIBLE else View.GONE
        view?.compassButton?.visibility = if(state == NavigationState.NONE) View.VISIBLE else View.GONE
        // NONE shows the map controls. CALCULATE shows start, mode and info. ONGOING shows stop,
        // the instruction image and info.
        view?.navigationStartButton?.visibility = if(state == NavigationState.NONE || state == NavigationState.CALCULATE) View.VISIBLE else View.GONE
        view?.navigationStopButton?.visibility = if(state == NavigationState.ONGOING) View.VISIBLE else View.GONE
        view?.navigationImage?.visibility = if(state == NavigationState.ONGOING) View.VISIBLE else View.GONE
        view?.holderNavigationImage?.visibility = if(state == NavigationState.NONE || state == NavigationState.CALCULATE) View.VISIBLE else View.GONE
        view?.navigationModeView?.visibility = if(state == NavigationState.CALCULATE) View.VISIBLE else View.GONE
        view?.navigationInfoView?.visibility = if(state == NavigationState.ONGOING || state == NavigationState.CALCULATE) View.VISIBLE else View.GONE

        // Listeners are set again on each state change; stopping also clears the marker selection.
        view?.navigationStartButton?.setOnClickListener {
            navigationViewModel.startNavigation()
        }

        view?.navigationStopButton?.setOnClickListener {
            navigationViewModel.stopNavigation()
            selectMarker(null)
        }
    }
}
