/*
 * Groups the Slot entries offered for one date under a string id.
 */
package kt.belrenix.appmodels.model

data class AvailableDate(
    val id: String,
    val date: String,
    val slots: List<Slot>
)
