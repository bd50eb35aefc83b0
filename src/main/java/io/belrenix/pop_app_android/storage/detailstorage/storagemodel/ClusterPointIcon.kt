/*
 * Icon attached to a ClusterPoint, describing its file, type, brandability and size.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

data class ClusterPointIcon(
    val id: Int,
    val file: String,
    val name: String,
    val type: String,
    val brandable: Boolean,
    val file_size: Long,
)
