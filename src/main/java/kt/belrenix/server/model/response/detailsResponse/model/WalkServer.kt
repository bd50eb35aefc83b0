/*
 * Holds one server-sent walk with its stops and coordinate list; id and pop_map_id have no
 * defaults.
 */
package kt.belrenix.server.model.response.detailsResponse.model

data class WalkServer(
    val id: Int,
    val name: String? = null,
    val gpx_track: String? = null,
    val geo_coords: List<CoordsServer>? = emptyList(),
    val color: String? = null,
    val pop_map_id: Int,
    val stops: List<StopServer>? = emptyList()
)
