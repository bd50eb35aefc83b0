/*
 * Holds one route's display fields and coordinate list; only duration and routeType may be null.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

data class Route (
    val type: String,
    val color: String,
    val geoCoords: List<GeoCoords>,
    val id: Int,
    val name: String,
    val pos: Int,
    val title: String,
    val duration: Int?,
    val routeType: String?
)
