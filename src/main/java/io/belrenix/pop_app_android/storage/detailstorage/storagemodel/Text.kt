/*
 * Immutable record of one text entry's name, title, description, position and type.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

/**
 * Every field is required, since none has a default.
 */
data class Text(

    val descr: String,
    val name: String,
    val pos: Int,
    val title: String,
    val type: String,
)
