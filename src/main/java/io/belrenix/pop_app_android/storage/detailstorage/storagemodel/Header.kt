/*
 * Header with required title, uid and show_header; audio, image and description default to null.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

data class Header(
    val audio: Audio? = null,
    val description: String? = null,
    val image: Image? = null,
    val title: String,
    val uid: String,
    val show_header: Boolean,
)
