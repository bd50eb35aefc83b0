/*
 * Holds one link with a required icon and level_out, while its id, coordinates and display strings
 * may be null.
 */
package kt.belrenix.server.model.response.v60.detailsResponse.model

data class LinkServer(
    val id: Int? = null,
    val x: Double? = null,
    val y: Double? = null,
    val icon: IconServer,
    val level_out: Int,
    val popup_color: String? = null,
    val view_to_open: String? = null
)
