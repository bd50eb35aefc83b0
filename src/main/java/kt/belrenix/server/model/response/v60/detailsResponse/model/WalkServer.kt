/*
 * Holds one walk's track, coordinates, stops, seat limit and expiration date.
 */
package kt.belrenix.server.model.response.v60.detailsResponse.model

/**
 * Omitted geo_coords and stops become empty lists.
 */
data class WalkServer(
    val id: Int,
    val name: String? = null,
    val gpx_track: String? = null,
    val geo_coords: List<List<Double>>? = listOf(),
    val color: String? = null,
    val pop_map_id: Int,
    val stops: List<StopServer>? = listOf(),
    val total_travel_time: Int,
    val expiration_date: String,
    val seats_limit: Int,
    val upsell: Int?
)
