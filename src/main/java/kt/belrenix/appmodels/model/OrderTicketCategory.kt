/*
 * Ticket category with name, Float price and Int quantity, compared by value.
 */
package kt.belrenix.appmodels.model

data class OrderTicketCategory(
    val name: String,
    val price: Float,
    val quantity: Int
)
