/*
 * Immutable value gathering one marker's identity, type, text, contact details, media lists,
 * position and slideshow settings.
 */
package kt.belrenix.appmodels.mapflow.model

/**
 * Callers must pass id, type, title, name, artist, room and color; artist and room may be null but
 * have no default, and every other field falls back to null, false or an empty list.
 */
data class DetailsItem(
    val id: Int,
    val type: MarkerEnum,
    val title: String,
    val name: String,
    val description: String? = null,
    val artist: String?,
    val room: String?,
    val color: Int,
    val email: String? = null,
    val website: String? = null,
    val phone: String? = null,
    val hasAudio: Boolean = false,
    val audios: List<AudioItem> = emptyList(),
    val videos: List<VideoItem> = emptyList(),
    val images: List<ImageItem> = emptyList(),
    val mpLink: String? = null,
    val mpTitle: String? = null,
    val coords: Coords? = null,
    val navEnabled: Boolean = false,
    val icon: IconItem? = null,
    val num: Int? = null,
    val slideShowTemplate: String? = null,
    val slideShowSeconds: List<Int> = emptyList()
)
