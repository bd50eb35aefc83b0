/*
 * Describes an order whose fields are all non-null; its id is a String and its balance a Double.
 */
package kt.belrenix.marketplace.responses.bookings

data class OrderResponseServer(
    val balance: Double,
    val created_at: String,
    val currency: Currency,
    val id: String,
    val products: List<Product>,
    val ticket_categories: List<TicketCategory>
)
