/*
 * Holds the inputs for a booking request: emailToken is read-only, every other property can be
 * reassigned, and slot, day and installation id default to null.
 */
package kt.belrenix.marketplace.body

open class MarketPlaceBodyBookings(
    val emailToken: String,
    var productId: Int,
    var ticketIdAmount: List<Pair<Int, Int>>,
    var totalPrice: Double,
    var option_id: Int,
    var slot_id: String? = null,
    var day: String? = null,
    var installation_id: String? = null
)
