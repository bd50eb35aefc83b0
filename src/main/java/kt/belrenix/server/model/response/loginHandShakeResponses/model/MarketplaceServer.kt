/*
 * Data class whose only required value is link; the three Int-keyed maps default to empty.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses.model

data class MarketplaceServer(
        val link : String,
        val links:Map<Int,String>? = mapOf(),
        val advert:Map<Int,String>? = mapOf(),
        val points:Map<Int,MarketplaceServer>? = mapOf()
)
