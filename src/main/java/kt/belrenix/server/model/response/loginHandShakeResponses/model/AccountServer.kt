/*
 * Describes one account: ids, operator, branding, feature flags and integer-keyed adverts.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses.model

/**
 * admin_code is nullable yet has no default, so callers must pass it, even as null; only
 * advertisement is var.
 */
data class AccountServer(
    val id: Int,
    val group_id: Long,
    val date: String?= null,
    val operator_name: String?= null,
    val operator_id: Int,
    val branding_data: BrandingDataServer?= null,
    val market_place_enabled: Boolean ? = false,
    val hash_tag: String? = null,
    val allow_tf_model: Boolean? = false,
    val download_option: String? = null,
    var advertisement:Map<Int, AdvertisementServer>? = emptyMap(),
    val admin_code: Int?,
)
