/*
 * Carries an optional title, description, picture and audio, plus the picture and audio sizes;
 * every field defaults to null.
 */
package kt.belrenix.server.model.response.detailsResponse.model

data class HeaderServer(
    val title: String? = null,
    val description: String? = null,
    val picture: String? = null,
    val picture_size: Long? = null,
    val audio: String? = null,
    val audio_size: Long? = null
)
