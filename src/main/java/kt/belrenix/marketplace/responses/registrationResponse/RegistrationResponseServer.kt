/*
 * A registration response that adds a list of answer strings to the base marketplace response.
 */
package kt.belrenix.marketplace.responses.registrationResponse

import kt.belrenix.marketplace.responses.MarketPlaceBaseServerResponseServer

data class RegistrationResponseServer(
    val answers: List<String>,
    ) : MarketPlaceBaseServerResponseServer()
