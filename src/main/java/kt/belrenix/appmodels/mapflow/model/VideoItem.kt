/*
 * Video record in which only videoId may be null; videoSize is a Long.
 */
package kt.belrenix.appmodels.mapflow.model

data class VideoItem(
    val videoId: Int?,
    val videoTitle: String,
    val videoPath: String,
    val videoUrl: String,
    val videoSize: Long,
    val videoCoverImage: String
)
