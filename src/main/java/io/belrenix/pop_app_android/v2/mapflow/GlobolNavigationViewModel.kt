/*
 * Computes routes from the last accepted GPS fix to a chosen destination through GLRoute, then
 * turns later location updates into turn-by-turn guidance. A calculateNavigation overload logs the
 * target and builds a GLRouteRequest, whose result callback replaces glNavigationState and
 * publishes NavigationInfo. startNavigation marks that state in progress, and onLocationChanged
 * throttles fixes, feeds them to the route tracker, reroutes when off course, advances the
 * maneuver status and posts image and instruction pairs. A fix must be accepted before any route
 * can be requested, because the request starts from lastKnownLocation. Recalculation reuses the
 * destination stored in navigationInfo. initMap separately registers an offline download for the
 * map's bounding boxes.
 */
package io.belrenix.pop_app_android.v2.mapflow

import android.content.res.Resources
import android.location.Location

import androidx.lifecycle.MutableLiveData

import globus.glmap.GLMapBBox
import globus.glmap.GLMapError
import globus.glmap.MapGeoPoint
import globus.glmap.MapPoint
import globus.glroute.GLRoute
import globus.glroute.GLRoutePoint
import globus.glroute.GLRouteRequest

import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.interactors.MapInteractor
import io.belrenix.pop_app_android.repositories.AppResourceRepository
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.belrenix.pop_app_android.v2.mapflow.mapbox.maneuverImage
import io.belrenix.pop_app_android.v2.mapflow.viewstates.NavigationInfo
import io.belrenix.pop_app_android.v2.mapflow.viewstates.NavigationState

import java.io.File
import java.io.IOException
import java.nio.charset.Charset

import javax.inject.Inject

import kt.belrenix.appmodels.mapflow.model.Coords
import kt.belrenix.appmodels.mapflow.model.DetailsItem
import kt.belrenix.appmodels.mapflow.model.MapCard
import kt.belrenix.common.helpers.MapUtils
import kt.belrenix.common.helpers.toCoords
import kt.belrenix.common.helpers.Utility
import kt.belrenix.common.modeladapters.toLocationsBoundingBoxes
import kt.belrenix.common.repositories.GlobolMapRepository
import kt.belrenix.common.schedulers.SchedulersProvider

class GlobolNavigationViewModel @Inject constructor(
    schedulersProvider: SchedulersProvider,
    private val mapInteractor: MapInteractor,
    private val resourceRepository: AppResourceRepository,
    private val globolMapRepository: GlobolMapRepository
) : BaseViewModel(schedulersProvider) {

    /**
     * Passed as the request mode. Each assignment recalculates the route with state CALCULATE, if
     * a route was computed before.
     */
    var navMode = 2
        set(value) {
            field = value
            reCalculateNavigation()
        }

    /**
     * The current route with its tracker and maneuver progress. It is null before the first result
     * and after stopNavigation.
     */
    private var glNavigationState: GlNavigationState? = null

    /**
     * Holds the state whose start-distance check has already run. It is compared by reference, so
     * each new route object gets exactly one check.
     */
    private var startCheckedState: GlNavigationState? = null

    /**
     * The last fix that passed the 5 s throttle. It is the origin of every route request.
     */
    private var lastKnownLocation: Location? = null

    val navigationInfo = MutableLiveData<NavigationInfo>()
    val navigationState = MutableLiveData(NavigationState.NONE)
    /**
     * Pairs a maneuver image id with the text to show or speak.
     */
    val navigationImageTextInstruction = MutableLiveData<Pair<Int, String>>()

    fun initMap(uId: String?) {
        subscribeAsUsual(
            applySchedulers(
                mapInteractor.getMap(uId)
                    .flatMapObservable {
                        // The map is converted to bounding boxes once, and the same boxes give
                        // both the storage file name and the download area.
                        val bBoxes = it.toLocationsBoundingBoxes()
                        globolMapRepository.putNavigationDownloadings(
                            getNavigationFile(bBoxes), getGLMapBBox(bBoxes)
                        )
                    }
            )
        )
    }

    /**
     * Null coords on the card end in the combined "route failed / position unavailable" message.
     */
    fun calculateNavigation(it: MapCard) {
        mapInteractor.logCalculateRoutePoiEvent(
            it.id, it.type.toString(), it.coords?.lat, it.coords?.lng
        )
        calculateNavigation(it.coords, it.title)
    }

    /**
     * Unlike the MapCard overload, this one logs a second event before routing.
     */
    fun calculateNavigation(it: DetailsItem) {
        mapInteractor.logCalculateRoutePoiEvent(
            it.id, it.type.toString(), it.coords?.lat, it.coords?.lng
        )
        mapInteractor.logPopmNavEvent(
            it.id, it.type.toString(), it.coords?.lat, it.coords?.lng
        )
        calculateNavigation(it.coords, it.title)
    }

    /**
     * If no route has arrived yet, only the LiveData changes, because the in-progress flag needs
     * an existing state.
     */
    fun startNavigation() {
        navigationState.postValue(NavigationState.ONGOING)
        glNavigationState?.inProgress = true
    }

    fun stopNavigation() {
        navigationState.postValue(NavigationState.NONE)
        glNavigationState?.inProgress = false
        glNavigationState?.clearManeuvers()
        // With the state cleared, later fixes return early until a new route result arrives.
        glNavigationState = null
    }

    fun onLocationChanged(location: Location) {
        // Fixes closer than 5000 ms to the last accepted one, by Location.time, are dropped
        // entirely, including as a route origin. For example, fixes at 0, 3000 and 6000 ms keep 0
        // and 6000.
        if (lastKnownLocation != null && location.time - lastKnownLocation!!.time < 5000) {
            return
        }
        lastKnownLocation = location

        val state = glNavigationState
        val route = state?.route
        if (state == null || route == null || !state.inProgress) {
            return
        }

        // Converts metres per second to km/h. For example, 10 m/s becomes 36 km/h.
        val speed = (location.speed * 3.6).toDouble() // Convert speed to km/h

        // The route's one tracker follows the fixes, so each continues from the maneuver before.
        val navigator = state.tracker
        val nearestManeuver = navigator.updateLocation(
            location.latitude,
            location.longitude,
            location.bearing
        )
        var verbalInstruction: String? = null

        val distanceToManeuver = navigator.distanceToNextManeuver
        // Stays null when the tracker reports no nearest maneuver.
        state.nextManeuver = nearestManeuver?.run { route.getNextManeuver(this) }

        if (!navigator.isOnRoute) {
            val currentTime = System.currentTimeMillis()
            // Every condition must hold to reroute: enough time since the last request, not near
            // the end, far enough off the route and a fix accurate enough. The step then clears
            // maneuvers and asks for a new route from here, without speaking.
            if (currentTime - state.lastRequestTime > state.reRoute_MinTimeBetween * 1000
                && navigator.distanceToLastPoint > state.reRoute_DistanceToLastPoint
                && navigator.distanceFromRoute > state.reRoute_DistanceFromRoute
                && location.accuracy < state.reRoute_MaxAccuracy) {
                // The reroute interval is in seconds, hence the × 1000. With a value of 10, a
                // second reroute can come at the earliest 10 000 ms later.
                state.lastRequestTime = currentTime
                state.clearManeuvers()
                reCalculateNavigation(NavigationState.ONGOING)
                return
            }
        }
        // Once FINAL is reached, the next accepted fix goes to the else branch and stops
        // navigation.
        if (state.maneuverStatus != GlNavigationState.ManeuverStatus.FINAL) {
            // The when takes the first matching range, so shared bounds go to the lower band: 5.0
            // km/h gives 100 m and 30.0 km/h gives 300 m. Negative speeds and speeds above 290
            // fall to else.
            fun getPreTransitionGate(): Double {
                return when (speed) {
                    in 0.0..5.0 -> 100.0
                    in 5.0..30.0 -> 300.0
                    in 30.0..290.0 -> 700.0
                    else -> 300.0
                }
            }

            fun getTransitionGate(): Double {
                return when (speed) {
                    in 0.0..5.0 -> 50.0
                    in 5.0..30.0 -> 100.0
                    in 30.0..290.0 -> 200.0
                    else -> 150.0
                }
            }

            if (nearestManeuver != null) {
                // A maneuver counts as new only when all four instructions differ from the
                // previous maneuver's. A single matching text keeps it as the same maneuver.
                if (!(nearestManeuver.transitionInstruction == state.prevManeuver?.transitionInstruction
                            ||
                            nearestManeuver.verbalPreTransitionInstruction == state.prevManeuver?.verbalPreTransitionInstruction
                            ||
                            nearestManeuver.verbalTransitionInstruction == state.prevManeuver?.verbalTransitionInstruction
                            ||
                            nearestManeuver.verbalPostTransitionInstruction == state.prevManeuver?.verbalPostTransitionInstruction
                            )
                ) {
                    // On a maneuver change, INITIAL speaks the pre-transition text of the maneuver
                    // before the nearest one. Any other status except POSTTRANSITION speaks the
                    // previous maneuver's post-transition text. Both then move to POSTTRANSITION.
                    if (state.maneuverStatus != GlNavigationState.ManeuverStatus.POSTTRANSITION) {
                        verbalInstruction =
                            if (state.maneuverStatus == GlNavigationState.ManeuverStatus.INITIAL)
                                route.getPreviousManeuver(nearestManeuver)
                                    ?.let { it.verbalPreTransitionInstruction }
                            else
                                state.prevManeuver
                                    ?.let { it.verbalPostTransitionInstruction }
                        state.maneuverStatus = GlNavigationState.ManeuverStatus.POSTTRANSITION
                    }
                    state.prevManeuver = nearestManeuver
                }
                // Fires once per maneuver when the fix enters the pre-transition gate. At 36 km/h
                // that gate is 700 m.
                if (distanceToManeuver <= getPreTransitionGate() && state.maneuverStatus != GlNavigationState.ManeuverStatus.PRETRANSITION
                    && state.maneuverStatus != GlNavigationState.ManeuverStatus.TRANSITION
                ) {
                    verbalInstruction =
                        nearestManeuver.verbalPreTransitionInstruction
                    state.maneuverStatus = GlNavigationState.ManeuverStatus.PRETRANSITION

                }
                // Can override the pre-transition text in the same fix. At 20 km/h, a fix 80 m out
                // passes both the 300 m and 100 m gates, so the transition text wins and the
                // status ends as TRANSITION.
                if (distanceToManeuver <= getTransitionGate() && state.maneuverStatus != GlNavigationState.ManeuverStatus.TRANSITION) {
                    verbalInstruction =
                        nearestManeuver.verbalTransitionInstruction
                    state.maneuverStatus = GlNavigationState.ManeuverStatus.TRANSITION
                }
            }
            val distanceToEnd = navigator.distanceToLastPoint

            // Finishes within 50 m when moving faster than 5 km/h, or within 10 m at 5 km/h or
            // less. At 30 m, 20 km/h finishes but 3 km/h does not.
            if (distanceToEnd < 50 &&
                (distanceToEnd < 10 && speed <= 5 || speed > 5)
            ) {
                state.maneuverStatus = GlNavigationState.ManeuverStatus.FINAL

                // Empty text becomes null, so nothing is posted for the arrival.
                verbalInstruction =
                    route.maneuvers.last().verbalPreTransitionInstruction
                if (verbalInstruction.isNullOrEmpty()) verbalInstruction = null
            }
            // In POSTTRANSITION the image comes from maneuver type 1 rather than from the nearest
            // maneuver's type.
            val maneuverImage = if (state.maneuverStatus == GlNavigationState.ManeuverStatus.POSTTRANSITION)
                1.maneuverImage()
            else
                nearestManeuver?.type?.maneuverImage()
            // A pair is posted only when both an image and non-empty text exist.
            if (maneuverImage != null && verbalInstruction != null && verbalInstruction.isNotEmpty()) {
                navigationImageTextInstruction.postValue(
                    Pair(
                        maneuverImage,
                        verbalInstruction
                    )
                )
            }
            // Recalculate when the route start is too far from the current position
            route.maneuvers.first().startPoint.run {
                val start = MapGeoPoint(this)
                // On the first accepted fix of each route, if the route start is more than 50 m
                // from the current fix, the route is recalculated while keeping state ONGOING.
                val firstCheck = startCheckedState !== state
                // This is set before the distance test, so a recalculation here does not repeat
                // the check for the same state. The new route's state gets its own check on its
                // first fix.
                startCheckedState = state
                if (firstCheck && MapUtils.distanceFromCrdToCrd(Coords(start.lat, start.lon), location.toCoords()) > 50) {
                    reCalculateNavigation(NavigationState.ONGOING)
                }
            }
        } else {
            stopNavigation()
        }
    }

    private fun reCalculateNavigation(
        reCalculateState: NavigationState = NavigationState.CALCULATE
    ) {
        // Does nothing until a first route result has filled navigationInfo, since the destination
        // and name come from there.
        navigationInfo.value?.let {
            calculateNavigation(it.destinationCoords, it.pointName, reCalculateState)
        }
    }

    private fun calculateNavigation(
        destinationCoords: Coords?,
        pointName: String?,
        calculateNavigationState: NavigationState = NavigationState.CALCULATE
    ) {
        // Both a destination and an accepted fix are needed. Otherwise the two alert strings are
        // joined with a space and shown.
        if (destinationCoords != null && lastKnownLocation != null) {
            GLRouteRequest().apply {
                addPoint(
                    GLRoutePoint(
                        lastKnownLocation!!.latitude, lastKnownLocation!!.longitude, Double.NaN,
                        true, true
                    )
                )
                addPoint(
                    GLRoutePoint(
                        destinationCoords.lat, destinationCoords.lng, Double.NaN,
                        true, true
                    )
                )
                mode = navMode
                // Offline, routing uses the bundled config text instead of the online service.
                if (!Utility.isOnline(resourceRepository.context)) {
                    setOfflineWithConfig(GetValhallaConfig(resourceRepository.context.resources))
                }
                start(object : GLRouteRequest.ResultsCallback {
                    override fun onResult(route: GLRoute) {
                        // The caller's state is posted. ONGOING is passed for reroutes so guidance
                        // keeps running.
                        navigationState.postValue(calculateNavigationState)
                        // Each result replaces the whole state, resetting maneuver progress; a
                        // navigation in progress stays in progress on the new route.
                        glNavigationState = GlNavigationState(route).apply { inProgress = glNavigationState?.inProgress == true }
                        val duration = route.duration
                        val length = route.length
                        // Adds each maneuver's start and end points in order. Three maneuvers give
                        // six coords, and coinciding endpoints appear twice.
                        val points = route.maneuvers
                            .fold(mutableListOf<MapGeoPoint>()) { points, maneuver ->
                                points.addAll(
                                    listOf(
                                        MapGeoPoint(maneuver.startPoint),
                                        MapGeoPoint(maneuver.endPoint)
                                    )
                                )
                                return@fold points
                            }
                            .map { Coords(it.lat, it.lon) }

                        // This replaces the stored destination, which is what later recalculations
                        // read.
                        navigationInfo.value = NavigationInfo(
                            destinationCoords, pointName.orEmpty(), length, duration, points
                        )
                    }

                    // A failed request shows a generic alert and leaves the current state and
                    // route unchanged.
                    override fun onError(glMapError: GLMapError) {
                        showMessage(resourceRepository.getString(R.string.AlertDesc_PlaceholderAlert))

                    }
                })
            }
        } else {
            var errorMessage = resourceRepository.getString(R.string.Alert_OutdoorMap_RouteCalculationFailed)
            errorMessage += " " +
                    resourceRepository.getString(R.string.Alert_OutdoorMap_CurrentPositionUnavailable)
            showMessage(errorMessage)
        }
    }

    private fun getNavigationFile(boundingBoxes: List<List<Coords>>): File {
        // Downloads are stored in a "globus" directory under the app's files dir, which is created
        // if missing.
        val file = File(resourceRepository.context.filesDir.absolutePath + File.separator + "globus")
        if (!file.exists())
            file.mkdir()
        // The name comes from the box list's hash, so equal box lists map to the same file.
        val name = Math.abs(boundingBoxes.hashCode()).toString()
        return File(file, name)
    }

    /**
     * The box grows to cover every corner point of all boxes together.
     */
    private fun getGLMapBBox(boundingBoxes: List<List<Coords>>): GLMapBBox =
        boundingBoxes.flatten().toMutableList().let { bbox ->
            GLMapBBox().apply {
                for (point in bbox) {
                    addPoint(MapPoint.CreateFromGeoCoordinates(point.lat, point.lng))
                }
            }
        }

    companion object {
        /**
         * Reads the raw resource with one read into a buffer sized by available(), then decodes it
         * with the platform default charset.
         */
        fun GetValhallaConfig(resources: Resources): String {
            var result: ByteArray? = null
            try {
                val stream = resources.openRawResource(R.raw.valhalla3)
                result = ByteArray(stream.available())
                stream.read(result)
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            val charset = Charset.defaultCharset()
            return String(result!!, charset)
        }
    }

}
