/*
 * Holds audio, image and map sizes, each zero by default; fullSize adds all three, while lightSize
 * counts only the image size.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

data class PopMapTotalSize (
    val audio: Long = 0,
    val image: Long = 0,
    val map: Long = 0
) {
    val fullSize: Long
        get() = audio + image + map
    val lightSize: Long
        get() = image
}
