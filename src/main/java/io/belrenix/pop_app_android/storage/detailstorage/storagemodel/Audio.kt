package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

/** An audio asset from the content storage. */
data class Audio(
    val uid: String,
    val file: String,
    val fileSize: Long,
    val pos: Int?,
    val name: String,
    val title: String,
)
