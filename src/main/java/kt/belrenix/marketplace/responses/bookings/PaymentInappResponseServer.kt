/*
 * Holds a server reply with an order id and an optional list of account strings, extending the
 * marketplace base response.
 */
package kt.belrenix.marketplace.responses.bookings

import kt.belrenix.marketplace.responses.MarketPlaceBaseServerResponseServer

data class PaymentInappResponseServer(
    val order_id: Int,
    val accounts: List<String>?,
) : MarketPlaceBaseServerResponseServer()
