/*
 * Immutable icon record; every property has no default, so each must be supplied.
 */
package kt.belrenix.appmodels.mapflow.model

data class IconItem(
    val uid: String,
    val brandable: Boolean,
    val file: String,
    val fileSize: Long,
    val id: Int,
    val name: String,
    val type: String

)
