/*
 * Carries one required client secret string in a marketplace base server response.
 */
package kt.belrenix.marketplace.responses.bookings

import kt.belrenix.marketplace.responses.MarketPlaceBaseServerResponseServer

data class BookingResponseServer (
    val clientSecret: String
) : MarketPlaceBaseServerResponseServer()
