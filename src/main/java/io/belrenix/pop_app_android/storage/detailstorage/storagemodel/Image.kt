/*
 * Image record where only uid, file and fileSize are required, and id and pos default to null.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

data class Image(
    val uid: String,
    val id: Long? = null,
    val pos: Int? = null,
    val file: String,
    val fileSize: Long,
)
