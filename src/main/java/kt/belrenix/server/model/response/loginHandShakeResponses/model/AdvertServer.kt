/*
 * Pairs an integer id, defaulting to 0, with advert text.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses.model

data class AdvertServer(
    var id: Int = 0,
    var advert: String)
