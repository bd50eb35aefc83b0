/*
 * Carries a handshake reply: the same lists as the login reply, but with a list of accounts
 * instead of one account.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses

import kt.belrenix.server.model.response.BaseServerResponseServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.AccountServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.AdvertSpotServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.PopMapServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.StarPointServer

/**
 * Each list is nullable with an empty default, so absent and empty lists need identical handling.
 */
data class ServerHandshakeResponseServer(
    val pop_maps: List<PopMapServer>? = emptyList(),
    val accounts: List<AccountServer>? = emptyList(),
    val star_points: List<StarPointServer>? = emptyList(),
    val advert_spots: List<AdvertSpotServer>? = emptyList()
) : BaseServerResponseServer()
