/*
 * Ties purchase and option ids to ticket categories; the last four fields default to null.
 */
package kt.belrenix.appmodels.model

data class PurchaseSlot(
    val name: String,
    val purchaseId: Int,
    val optionId: Int,
    val ticketCategories: List<TicketCategoryItem>,
    val freePlaces: Int? = null,
    val time: String? = null,
    val date: String? = null,
    val slotIdString: String? = null
)
