/*
 * Describes one point by its required id, plus optional type, linked area, number, picture, text,
 * audio, coordinates and icon details.
 */
package kt.belrenix.server.model.response.detailsResponse.model

/**
 * The picture, audio and icon sizes default to 0L rather than null, but callers can still pass
 * null explicitly.
 */
data class PointServer(
    val id: Int,
    val type: String? = null,
    val linked_area_id: Int? = null,
    val num: Int? = null,
    val picture: String? = null,
    val picture_size: Long? = 0L,
    val name: String? = null,
    val description: String? = null,
    val audio: String? = null,
    val audio_size: Long? = 0L,
    val coords: CoordsServer? = null,
    val icon: String? = null,
    val icon_size: Long? = 0L,
    val icon_brandable: Boolean = false,
    val radius: Int =0,
    val bearing: Double =0.0
)
