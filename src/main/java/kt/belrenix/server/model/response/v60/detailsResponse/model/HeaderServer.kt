package kt.belrenix.server.model.response.v60.detailsResponse.model

/**
 * Only title is required; audio, description, image and the header visibility flag may all be
 * absent.
 */
data class HeaderServer(
    val audio: AudioServer? = null,
    val description: String? = null, //the header can eventually have a description
    val image: ImageServer? = null, //the header can eventually have an image

    val title: String,
    val show_header: Boolean? = null
)
