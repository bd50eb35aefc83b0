/*
 * Immutable image record; data-class equality compares uid, id, pos, file and fileSize.
 */
package kt.belrenix.appmodels.mapflow.model

data class ImageItem(
    val uid: String,
    val id: Long? = null,
    val pos: Int? = null,
    val file: String,
    val fileSize: Long,
)
