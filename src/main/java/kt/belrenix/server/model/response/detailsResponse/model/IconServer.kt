/*
 * Pairs an icon id, which defaults to zero, with an optional image string.
 */
package kt.belrenix.server.model.response.detailsResponse.model

data class IconServer(
    val id: Int = 0,
    val image: String? = null
)
