/*
 * Plain pair of lat and lng doubles, compared by value.
 */
package kt.belrenix.server.model.response.v60.detailsResponse.model

data class CoordsServer(
    val lat: Double,
    val lng: Double
)
