/*
 * Groups digital and ticket orders into two non-null lists, with no base response type.
 */
package kt.belrenix.marketplace.responses.bookings

data class BookingsResponse(
    val digital: List<DigitalOrderServer>,
    val tickets: List<TicketOrderServer>
)
