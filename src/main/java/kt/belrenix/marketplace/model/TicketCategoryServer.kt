/*
 * Holds one ticket category's integer id, name and Double price, all required.
 */
package kt.belrenix.marketplace.model

data class TicketCategoryServer(
    val id: Int,
    val name: String,
    val price: Double
)
