/*
 * Pairs an integer order id with an account list that may be null, inside a base server response.
 */
package kt.belrenix.marketplace.responses.bookings

import kt.belrenix.marketplace.responses.MarketPlaceBaseServerResponseServer

data class BookingsAccountsResponseServer (
    val order_id: Int,
    val accounts: List<String>?
) : MarketPlaceBaseServerResponseServer()
