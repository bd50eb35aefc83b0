/*
 * Language record in which every field, id included, is nullable.
 */
package kt.belrenix.marketplace.model

data class ProductLanguageServer(
    val id: Int?,
    val tag: String?,
    val flag: String?,
    val name: String?,
    val display_name: String?
)
