/*
 * Priced ticket category whose amount is mutable, unlike its other fields.
 */
package kt.belrenix.appmodels.model

data class TicketCategoryItem(
    val id: Int,
    val name: String,
    val price: Double,
    val currency: String,
    var amount: Int
)
