/*
 * Holds a string count, lat/lng doubles, cc and an optional icon that defaults to null.
 */
package kt.belrenix.server.model.response.v60.detailsResponse.model

data class ClusterPointServer(
    val count: String,
    val lat: Double,
    val lng: Double,
    val cc: Int,
    val icon: ClusterPointIconServer? = null
)
