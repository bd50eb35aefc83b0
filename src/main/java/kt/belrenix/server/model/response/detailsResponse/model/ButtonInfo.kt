/*
 * Pairs a label string with a link string; neither may be null.
 */
package kt.belrenix.server.model.response.detailsResponse.model

data class ButtonInfo(
	val label: String,
	val link: String
)
