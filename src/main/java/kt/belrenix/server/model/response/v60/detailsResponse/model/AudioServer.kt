/*
 * Describes one audio file with its name, title, type and byte size.
 */
package kt.belrenix.server.model.response.v60.detailsResponse.model

import androidx.annotation.Keep

@Keep
data class AudioServer(
    val pos: Int? = 0,
    val file: String,
    val name: String,
    val type: String,
    val title: String,
    val file_size: Long = 0,
    val mime_type: Any,
)
