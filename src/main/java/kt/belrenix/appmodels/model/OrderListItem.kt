/*
 * Holds one order summary entirely as strings; equality is by reference.
 */
package kt.belrenix.appmodels.model

class OrderListItem(
    val id: String,
    val title: String,
    val coverImage: String,
    val date: String,
    val amount: String,
)
