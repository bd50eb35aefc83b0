/*
 * Holds the login reply; every field is nullable with a null default, so the object can be built
 * from any subset of them.
 */
package kt.belrenix.marketplace.responses.loginResponse

import kt.belrenix.marketplace.responses.MarketPlaceBaseServerResponseServer

data class MpLoginResponseServer(
    val id: Int? = null,
    val name: String? = null,
    val firstname: String? = null,
    val lastname: String? = null,
    val token: String? = null,
    val country_id: Int? = null,
    val phone: String? = null,
    val gender: String? = null,
    val birthday: String? = null,
    val accounts: List<String>? = null
) : MarketPlaceBaseServerResponseServer()
