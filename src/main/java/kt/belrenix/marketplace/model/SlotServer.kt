/*
 * Holds one slot's date, time, free places and ticket categories; every field is required.
 */
package kt.belrenix.marketplace.model

data class SlotServer(
    val date: String,
    val free_places: Int,
    val id: String,
    val ticket_categories: List<TicketCategoryServer>,
    val time: String
)
