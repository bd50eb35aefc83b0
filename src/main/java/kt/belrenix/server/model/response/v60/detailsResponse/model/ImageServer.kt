/*
 * Image record where id and pos default to null and file_size to 0, while width and height are
 * typed Any so they take any value type.
 */
package kt.belrenix.server.model.response.v60.detailsResponse.model

data class ImageServer(
    val id: Long? = null,
    val pos: Int? = null,
    val file: String,
    val file_size: Long = 0,
    val height: Any,
    val mime_type: String,
    val name: String,
    val type: String,
    val width: Any
)
