/*
 * Holds one ticket category of an order, with its name, price and quantity, all required.
 */
package kt.belrenix.marketplace.responses.bookings

data class OrderTicketCategoryServer(
    val name: String,
    val price: Float,
    val quantity: Int
)
