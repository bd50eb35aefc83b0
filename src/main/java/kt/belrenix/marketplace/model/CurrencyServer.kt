/*
 * Currency record whose code, id and symbol are all required and non-null.
 */
package kt.belrenix.marketplace.model

data class CurrencyServer(
    val code: String,
    val id: Int,
    val symbol: String
)
