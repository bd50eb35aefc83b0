/*
 * Describes a digital order: id and creation time string are required, and every other field may
 * be null.
 */
package kt.belrenix.marketplace.responses.bookings

data class DigitalOrderServer(
    val created_at: String,
    val id: Int,
    val balance: Float?,
    val currency: OrderCurrencyServer?,
    val ticket_categories: List<OrderTicketCategoryServer>?,
    val products: List<OrderProductServer>?,
    val account: List<String>?
)
