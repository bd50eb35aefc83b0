/*
 * Holds the customer fields for a profile update; as a data class it gets value equality and
 * copy().
 */
package kt.belrenix.marketplace.body

data class MarketPlaceBodyCustomerUpdate(
    var firstname: String,
    var lastname: String,
    var email: String,
    var country_id: String,
    var phone: String,
    var birthday: String
)
