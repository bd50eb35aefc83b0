/*
 * Slot record whose id string, date id, free places and time are all non-null.
 */
package kt.belrenix.appmodels.model

data class Slot(
    val slotIdString: String,
    val dateId: Int,
    val freePlaces: Int,
    val time: String
)
