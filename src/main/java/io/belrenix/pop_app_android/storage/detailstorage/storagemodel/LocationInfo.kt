/*
 * Immutable value holding a location's id, names, type, optional country and map settings.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

/**
 * The bbox fields give an area's bounds; lat and lng give a single point.
 */
data class LocationInfo(
    val bboxMaxLat: Double,
    val bboxMaxLng: Double,
    val bboxMinLat: Double,
    val bboxMinLng: Double,
    val country: Country? = null,
    val id: Int,
    val lat: Double,
    val lng: Double,
    val mapPackageCode: String? = null,
    val mapSdk: String? = null,
    val name: String,
    val title: String,
    val type: String
)
