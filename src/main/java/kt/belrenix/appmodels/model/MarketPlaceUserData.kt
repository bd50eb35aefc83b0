/*
 * Marketplace user profile fields plus a hasToken flag; every field must be supplied.
 */
package kt.belrenix.appmodels.model

data class MarketPlaceUserData(
    val currentEmailName: String,
    val currentEmail: String,
    val fullname: String,
    val phone: String,
    val country: String,
    val hasToken: Boolean
)
