/*
 * Builds a social login request by extending MarketPlaceLoginBodyRequest. It forwards email,
 * installation id, app version and app name to the parent, passes an empty string as password, and
 * adds an optional social type and token plus a required social_name.
 */
package kt.belrenix.marketplace.body

open class MarketPlaceSocialLoginBodyRequest(
    val social_type: String? = null,
    val social_token: String? = null,
    val social_name: String,
    override var email: String,
    override var installation_id: String? = null,
    override var app_version: String? = null,
    override var app_name: String? = null,
) : MarketPlaceLoginBodyRequest(
    email = email,
    password = "",
    installation_id = installation_id,
    app_version = app_version,
    app_name = app_name
)
