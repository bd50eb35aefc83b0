/*
 * Holds a location's id, name and title; all three are required and non-null.
 */
package kt.belrenix.server.model.response.detailsResponse.model

data class LocationServer(
    val id: Int,
    val name: String,
    val title: String
)
