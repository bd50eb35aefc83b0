/*
 * Holds a server reply with a client secret string and the id of the order it belongs to.
 */
package kt.belrenix.marketplace.responses.bookings

import kt.belrenix.marketplace.responses.MarketPlaceBaseServerResponseServer

data class PaymentStripeIntentResponseServer(
    val clientSecret: String,
    val order_id: Int,
) : MarketPlaceBaseServerResponseServer()
