/*
 * Groups pop map details, an optional list of star points and nested marketplace points into one
 * response that extends BaseServerResponseServer.
 */
package kt.belrenix.server.model.response.v60.detailsResponse

import androidx.annotation.Keep
import kt.belrenix.server.model.response.BaseServerResponseServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.StarPointServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.PopMapDetailsServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.SyvefenMarketPlacePointServer

@Keep
data class DetailsResponseServerV60(
    val pop_map_details: PopMapDetailsServer,
    val star_points: List<StarPointServer>? = listOf(),
    val marketplaces: Map<Int, Map<String, Map<Int, SyvefenMarketPlacePointServer>>>,
): BaseServerResponseServer()
