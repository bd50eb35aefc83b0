/*
 * Holds a video's remote URL and metadata; mime_type is typed Any, accepting any value.
 */
package kt.belrenix.server.model.response.v60.detailsResponse.model

data class VideoServer(
    val id: Int? = null,
    val pos: Int? = 0,
    val remote_url: String,
    val name: String,
    val type: String,
    val title: String,
    val file_size: Long = 0,
    val mime_type: Any
)
