/*
 * One latitude and longitude pair, as doubles, used in ContentServer's gpxCoordList.
 */
package kt.belrenix.server.model.response.detailsResponse.model

data class CoordsServer(
	val lat: Double,
	val lng: Double
)
