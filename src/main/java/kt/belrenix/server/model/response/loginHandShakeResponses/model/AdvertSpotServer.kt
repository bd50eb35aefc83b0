/*
 * Immutable value holder: every property has a default, so it can be built with no arguments,
 * though star_points may still be set to null.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses.model

data class AdvertSpotServer(
    val id: Int = 0,
    val lat: Double? = null,
    val lng: Double? = null,
    val radius: Int? = null,
    val location_id: Int = 0,
    val operator_id: Int = 0,
    val sound: String? = null,
    val star_points: List<StarPointAdvertServer>? = emptyList()
)
