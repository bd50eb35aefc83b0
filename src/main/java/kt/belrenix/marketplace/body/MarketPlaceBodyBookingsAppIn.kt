/*
 * Holds the inputs for an in-app booking plus a full customer profile. installation_id must be
 * passed even though it is nullable. Slot, option, tickets and day default to null, and only
 * ticketIdAmount can be reassigned.
 */
package kt.belrenix.marketplace.body

open class MarketPlaceBodyBookingsAppIn(
    val emailToken: String,
    val productId: Int,
    val appInToken: String,

    val firstName: String,
    val lastName: String,
    val email: String,
    val password: String,
    val gender: String,
    val birthday: String,
    val countryId: Int,
    val phone: String,
    val installation_id: String?,


    val slot_id: String? = null,
    val option_id: Int? = null,
    var ticketIdAmount: List<Pair<Int, Int>>? = null,
    val day: String? = null,
)
