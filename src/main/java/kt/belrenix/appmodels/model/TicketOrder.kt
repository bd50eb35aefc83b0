/*
 * Order record with snake_case fields; only currency may be null, the rest are non-nullable.
 */
package kt.belrenix.appmodels.model

data class TicketOrder (
    val created_at: String,
    val id: Int,
    val tickets: List<String>,
    val balance: Float,
    val ticket_categories: List<OrderTicketCategory>,
    val products: List<OrderProduct>,
    val accounts: List<String>,
    val currency: OrderCurrency?
)
