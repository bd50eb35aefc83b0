/*
 * Same id and title pair as Location, but both may be null.
 */
package kt.belrenix.marketplace.responses.bookings

data class OrderLocationServer(
    val id: Int?,
    val title: String?
)
