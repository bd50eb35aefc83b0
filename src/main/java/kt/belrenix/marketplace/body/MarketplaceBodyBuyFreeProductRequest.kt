/*
 * Immutable request body that carries only the integer id of a product.
 */
package kt.belrenix.marketplace.body

data class MarketplaceBodyBuyFreeProductRequest(
    val productId: Int
)
