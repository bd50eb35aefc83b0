/*
 * Holds the DigitalOrder list and the TicketOrder list together as one value.
 */
package kt.belrenix.appmodels.model

data class Bookings (
    val digital: List<DigitalOrder>,
    val tickets: List<TicketOrder>
)
