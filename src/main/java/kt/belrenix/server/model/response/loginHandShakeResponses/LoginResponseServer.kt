/*
 * Carries a login reply: at most one account plus pop map, star point and advert spot lists,
 * beside the inherited base response fields.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses

import kt.belrenix.server.model.response.BaseServerResponseServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.AccountServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.AdvertSpotServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.PopMapServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.StarPointServer

/**
 * Lists default to empty but stay nullable, so callers must treat null and empty alike.
 */
data class LoginResponseServer (
    val account: AccountServer? = null,
    val pop_maps: List<PopMapServer>? = emptyList(),
    val star_points: List<StarPointServer>? = emptyList(),
    val advert_spots: List<AdvertSpotServer>? = emptyList()
): BaseServerResponseServer()
