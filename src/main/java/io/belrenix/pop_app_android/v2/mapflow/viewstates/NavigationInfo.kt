/*
 * Navigation data with all-default fields: null destination, empty name and route, zero distance
 * and time.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

import kt.belrenix.appmodels.mapflow.model.Coords

data class NavigationInfo(
    val destinationCoords: Coords? = null,
    val pointName: String = "",
    val distanceInMeters: Double = 0.0,
    val estimatedTimeInSec: Double = 0.0,
    val routeCoords: List<Coords> = emptyList()
)
