/*
 * Marketplace login body: email and password are required and the rest default to null; the class
 * and four of its fields are open to subclasses.
 */
package kt.belrenix.marketplace.body

open class MarketPlaceLoginBodyRequest(
    open val email: String,
    val password: String,
    val firstname: String? = null,
    val lastname: String? = null,
    open val installation_id: String? = null,
    open val app_version: String? = null,
    val os_version: String? = null,
    open val app_name: String? = null
)
