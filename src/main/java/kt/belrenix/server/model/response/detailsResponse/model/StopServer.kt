/*
 * Holds one server-sent stop: only id must be given, and start_time defaults to an empty list.
 */
package kt.belrenix.server.model.response.detailsResponse.model

data class StopServer(
    val id: Int,
    val pos: Int? = null,
    val image: String? = null,
    val title: String? = null,
    val description: String? = null,
    val coords: CoordsServer? = null,
    val address: String? = null,
    val start_time: List<String>? = emptyList()
)
