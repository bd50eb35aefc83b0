/*
 * Map card model holding marker type, display text, colour, media lists, coordinates, stop times
 * and optional product and link fields.
 */
package kt.belrenix.appmodels.mapflow.model

/**
 * Data-class equals and hashCode include the var properties, so reassigning any of them changes a
 * card's hash.
 */
data class MapCard(
    val uid: String,
    val id: Int,

    var type: MarkerEnum,
    var name: String,
    var title: String,
    var color: Int,
    var imgPath: String? = null,
    val hasAudio: Boolean = false,
    val audios: List<AudioItem> = listOf(),
    val hasVideo: Boolean = false,
    val videos: List<VideoItem> = listOf(),
    var isPlaying: Boolean = false,
    var coords: Coords? = null,
    var navEnabled: Boolean? = null,
    var stopTimes: List<DetailsStopTimeItem> = listOf(),
    val rating: Double? = null,
    var productId: Int? = null,
    var link: String? = null,
    var mktadvId: Int? = null,
)
