/*
 * Describes a document by name, DocType and color; docInfo defaults to null.
 */
package kt.belrenix.appmodels.model

data class DocInfo(
    val name: String,
    val docType: DocType,
    val color: Int,
    val popMapName: String,
    val docInfo: String? = null
)
