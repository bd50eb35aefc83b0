/*
 * Holds one level as an immutable value, with required id, names, position and type, and optional
 * nested location, links, points, routes and images.
 */
package kt.belrenix.server.model.response.v60.detailsResponse.model

/**
 * An omitted clustering argument becomes an empty map, not null.
 */
data class LevelServer(
    val id: Int,
    val location: LocationServer? = null,
    val name: String,
    val title: String,
    val original_area_id: Int,
    val links: List<LinkServer>? = null,
    val points: List<PointServer>? = null,
    val poi_count: Int? = null,
    val background_image: ImageServer? = null,
    val pos: Int,
    val routes: List<RouteServer>? = null,
    val transport_map: ImageServer? = null,
    val allow_navigation: Boolean? = null,
    val type: String,
    val clustering: Map<String, List<ClusterPointServer>>? = mutableMapOf(),
    val description: String? = null
)
