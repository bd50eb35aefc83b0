package io.belrenix.pop_app_android.v2.mapflow

import globus.glroute.GLRoute
import globus.glroute.GLRouteManeuver
import globus.glroute.GLRouteTracker

/**
 * Internal class maintaining the current state of navigation.
 */
internal data class GlNavigationState(val route: GLRoute) {
    // Follows the fixes along this route
    val tracker = GLRouteTracker(route)

    /**
     * Both maneuvers start null and are reset together by clearManeuvers.
     */
    var nextManeuver : GLRouteManeuver? = null
    var prevManeuver : GLRouteManeuver? = null
    /**
     * Starts at INITIAL for each new state, since every GlNavigationState instance is created for
     * one route.
     */
    var maneuverStatus = ManeuverStatus.INITIAL


    /**
     * Each stage is defined by distance from the next maneuver against a threshold that is not set
     * in this class.
     */
    enum class ManeuverStatus {
        /**
         * An initial state indicating that there is less than X meters to the first maneuver.
         */
        INITIAL,

        /**
         * The starting point; there are at least X meters between the
         * most recently passed manuever and the next maneuver to be passed
         */
        POSTTRANSITION,

        /**
         * There are less than X meters between the next maneuver to be passed
         */
        PRETRANSITION,

        /*
        The window between [prev_maneuver, next_maneuver] with X meters of the next maneuver
         */
        TRANSITION,

        /**
         * The last maneuver (LAZY_ARRIVE_LEFT / LAZY_ARRIVE_RIGHT) has been triggered,
         * but we're more than X meters away.
         */
        FINAL,
    }

    /**
     * Nulls out both [prevManeuver] and [nextManeuver].
     */
    fun clearManeuvers() {
        nextManeuver = null
        prevManeuver = null
    }

    /**
     * The x in seconds between now and the last request.
     */
    val reRoute_MinTimeBetween : Double = 10.0

    // User needs to be x meters from any point on the route
    val reRoute_DistanceFromRoute : Double = 100.0
    /**
     * Distances are in meters; the time limit above is in seconds.
     */
    val reRoute_DistanceToLastPoint : Double = 100.0

    // The maximum accuracy location data must have to qualify for a re-route
    val reRoute_MaxAccuracy = 50.0

    // Whether or not a request is in-progress
    var inProgress = false

    // Last time the user made a request
    var lastRequestTime : Long = 0L
}
