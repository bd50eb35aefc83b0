/*
 * Booking location whose numeric id and title are both required.
 */
package kt.belrenix.marketplace.responses.bookings

data class Location(
    val id: Int,
    val title: String
)
