/*
 * Order record with a Float balance, ticket categories, products and account strings; only
 * currency may be null.
 */
package kt.belrenix.appmodels.model

data class DigitalOrder(
    val created_at: String,
    val id: Int,
    val balance: Float,
    val ticket_categories: List<OrderTicketCategory>,
    val products: List<OrderProduct>,
    val accounts: List<String>,
    val currency: OrderCurrency?
)
