/*
 * Holds one walk's data; its coordinates, color, stops and upsell may be null, while the other
 * fields are required.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

data class Walk(
    val id: Int,
    val name: String,
    val geoCoords: List<GeoCoords>? = null,
    val color: String? = null,
    val popMapId: Int,
    val stops: List<Stop>? = null,
    val totalTravelTime: Int,
    val expirationDate: String,
    val seatsLimit: Int,
    val upsell: Int?
)
