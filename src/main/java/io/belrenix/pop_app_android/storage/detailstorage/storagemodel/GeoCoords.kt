/*
 * Latitude and longitude pair; altitude is optional and defaults to null.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

data class GeoCoords(
    val lat: Double,
    val lng: Double,
    val alt: Double? = null,
)
