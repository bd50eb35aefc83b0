/*
 * Immutable holder of three Long totals: audio, image and map.
 */
package kt.belrenix.server.model.response.v60.detailsResponse.model

data class PopMapTotalSizeServer(
    val audio: Long,
    val image: Long,
    val map: Long
)
