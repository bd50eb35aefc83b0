/*
 * Holds a location's centre point, its bounding box as minimum and maximum latitude and longitude,
 * its names and type, and optional country and map package data.
 */
package kt.belrenix.server.model.response.v60.detailsResponse.model

data class LocationServer(
    val bbox_max_lat: Double,
    val bbox_max_lng: Double,
    val bbox_min_lat: Double,
    val bbox_min_lng: Double,
    val country: CountryServer? = null,
    val id: Int,
    val lat: Double,
    val lng: Double,
    val map_package_code: String? = null,
    val map_sdk: String? = null,
    val name: String,
    val title: String,
    val type: String
)
