/*
 * Holds one link string, which stays null unless a value is passed.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses.model

data class InternalMarketPlaceServer(
        val link : String? = null
)
