package kt.belrenix.marketplace.body

/**
 * country is a country id, a key of MarketPlaceNetworkClient.getCountries.
 */
data class MarketPlaceRegistrationBodyRequest(
    val email: String,
    val password: String,
    val installation_id: String? = null,
    val firstname: String? = null,
    val lastname: String? = null,
    val gender: String? = null,
    val birthday: String? = null,
    val country: Int? = null
)
