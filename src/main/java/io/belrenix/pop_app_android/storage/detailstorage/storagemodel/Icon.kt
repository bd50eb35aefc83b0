/*
 * Icon record pairing two identifiers with a file reference, its size, name and type.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

data class Icon(
    val uid: String,
    val brandable: Boolean,
    val file: String,
    val fileSize: Long,
    val id: Int,
    val name: String,
    val type: String,
)
