/*
 * Pairs two optional marketplace objects, either or both of which may be null.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses.model

data class AdvertisementServer(
    val internalMarketplace: InternalMarketPlaceServer? = null,
    val marketplace: MarketplaceServer? = null
)
