package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

/**
 * Each list (audios, images, texts, and videos) holds [Audio], [Image], [Text], and [Video]
 * objects respectively.
 */
data class Contents(
    val audios: List<Audio>,
    val images: List<Image>,
    val texts: List<Text>,
    val videos: List<Video>,
)
