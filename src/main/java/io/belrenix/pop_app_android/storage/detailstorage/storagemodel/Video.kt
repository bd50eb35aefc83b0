/*
 * Immutable record of a video file with its size, name and title.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

/**
 * Only id and pos may be omitted, and both then default to null.
 */
data class Video(
    val uid: String,
    val id: Int? = null,
    val pos: Int? = null,
    val file: String,
    val fileSize: Long,

    val name: String,
    val title: String,
)
