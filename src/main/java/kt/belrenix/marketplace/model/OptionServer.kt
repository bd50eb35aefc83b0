/*
 * Option record holding a non-null list of ticket categories, with no nullable fields.
 */
package kt.belrenix.marketplace.model

data class OptionServer(
    val id: Int,
    val name: String,
    val ticket_categories: List<TicketCategoryServer>,
    val description: String,
    val title: String
)
