/*
 * Holds an order's currency code and symbol; unlike Currency, either may be null.
 */
package kt.belrenix.marketplace.responses.bookings

data class OrderCurrencyServer(
    val code: String?,
    val symbol: String?
)
