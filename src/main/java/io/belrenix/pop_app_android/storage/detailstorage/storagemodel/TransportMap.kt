/*
 * Immutable record of a map file's name, type, MIME type and dimensions.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

/**
 * Width and height are typed Any, so values of any kind fit, and file and file_size default to
 * null.
 */
data class TransportMap(

    val file: String? = null,

    val file_size: Long? = null,
    val height: Any,
    val mime_type: String,
    val name: String,
    val type: String,
    val width: Any,
)
