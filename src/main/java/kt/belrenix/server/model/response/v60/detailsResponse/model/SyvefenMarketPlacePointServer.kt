/*
 * Immutable marketplace point with Double coordinates; point_id may be null, and from_price is
 * kept as a String.
 */
package kt.belrenix.server.model.response.v60.detailsResponse.model

data class SyvefenMarketPlacePointServer(
    val mktadv_id: Int,
    val point_id: Int?,
    val link: String,
    val text: String,
    val lat: Double,
    val lng: Double,
    val from_price: String,
)
