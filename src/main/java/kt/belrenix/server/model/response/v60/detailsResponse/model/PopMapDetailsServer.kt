/*
 * Immutable value type bundling a pop map's identity, naming, language, optional header, levels,
 * walks, size totals and styling strings, with no behavior beyond data-class equality and copying.
 */
package kt.belrenix.server.model.response.v60.detailsResponse.model

import kt.belrenix.server.model.response.detailsResponse.model.MessageBoxServer

/**
 * levels and walks default to empty lists but are still nullable, so readers must handle both null
 * and empty.
 */
data class PopMapDetailsServer(
    val id: Int,
    val header: HeaderServer? = null,
    val icon_setting: String? = null,
    val language_id: Int,
    val levels: List<LevelServer>? = emptyList(),
    val map_package_code: String? = null,
    val name: String,
    val pop_map_total_size: PopMapTotalSizeServer? = null,
    val pop_map_view: String,
    val public_name: String,
    val type: String,
    val uid: String,
    val walks: List<WalkServer>? = emptyList(),
    val message_box: MessageBoxServer? = null,
    val slideshow_template: String? = null,
    val map_style_url: String? = null
)
