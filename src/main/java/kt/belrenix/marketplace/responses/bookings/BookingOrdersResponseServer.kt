/*
 * Wraps a list of orders in the marketplace base server response type.
 */
package kt.belrenix.marketplace.responses.bookings

import kt.belrenix.marketplace.responses.MarketPlaceBaseServerResponseServer

data class BookingOrdersResponseServer (
    val orders: List<OrderResponseServer>
) : MarketPlaceBaseServerResponseServer()
