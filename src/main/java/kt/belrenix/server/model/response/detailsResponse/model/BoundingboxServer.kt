/*
 * Holds latitude and longitude bounds as min/max pairs for one rectangular area.
 */
package kt.belrenix.server.model.response.detailsResponse.model

data class BoundingboxServer(
	val latMax: Double,
	val latMin: Double,
	val longMax: Double,
	val longMin: Double
)
