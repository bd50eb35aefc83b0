/*
 * Pairs a required order id with a nullable account list, on the shared base response.
 */
package kt.belrenix.marketplace.responses.paymentFreeResponse

import kt.belrenix.marketplace.responses.MarketPlaceBaseServerResponseServer

data class PaymentFreeResponse(
    val order_id: Int,
    val accounts: List<String>?
) : MarketPlaceBaseServerResponseServer()
