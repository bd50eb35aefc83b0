/*
 * Immutable holder of nullable strings and one flag; every property has a default, so unset
 * strings stay null and info_page_enabled stays false.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses.model

data class BrandingDataServer(
    val header: String? = null,
    val header_icon: String? = null,
    val header_text: String? = null,
    val sidebar: String? = null,
    val sidebar_text: String? = null,
    val logo: String? = null,
    val home_icon: String? = null,
    val star_point_icon: String? = null,
    val info_page_enabled: Boolean = false,
    val info_page: String? = null,
    val localLogoPath: String? = null
)
