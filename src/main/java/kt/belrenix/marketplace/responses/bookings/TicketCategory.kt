/*
 * Pairs a ticket category name with its price, kept as text, and a quantity.
 */
package kt.belrenix.marketplace.responses.bookings

data class TicketCategory(
    val name: String,
    val price: String,
    val quantity: Int
)
