/*
 * Immutable record of one audio entry's title, path, URL, size and cover image.
 */
package kt.belrenix.appmodels.mapflow.model

data class AudioItem(
    val audioTitle: String,
    val audioPath: String,
    val audioUrl: String,
    val audioSize: Long,
    val audioCoverImage: String
)
