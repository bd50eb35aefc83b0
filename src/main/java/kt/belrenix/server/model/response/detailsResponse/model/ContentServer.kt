/*
 * Content item carrying id and pos; other fields default to null, 0L or an empty list, and
 * gpxCoordList may also be null.
 */
package kt.belrenix.server.model.response.detailsResponse.model

data class ContentServer(
	val id: Int,
	val pos: Int,
	val name: String? = null,
	val color: String? = null,
	val map_image: String? = null,
	val picture: String? = null,
	val picture_size: Long = 0L,
	val points: List<PointServer> = emptyList(),
	val kind: String? = null,
	val gpxCoordList: List<CoordsServer>? = emptyList()
)
