/*
 * Immutable route value; geo_coords is a nullable list of Double lists, and the inner list length
 * is not enforced.
 */
package kt.belrenix.server.model.response.v60.detailsResponse.model

data class RouteServer(
    val color: String,
    val geo_coords: List<List<Double>>?,
    val id: Int,
    val name: String?,
    val pos: Int,
    val title: String?,
    val type: String,
    val duration: Int? = null,
    val route_type: String? = null
)
