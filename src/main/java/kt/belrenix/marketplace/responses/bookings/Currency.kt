/*
 * Holds a currency code and symbol, both required non-null strings.
 */
package kt.belrenix.marketplace.responses.bookings

data class Currency(
    val code: String,
    val symbol: String
)
