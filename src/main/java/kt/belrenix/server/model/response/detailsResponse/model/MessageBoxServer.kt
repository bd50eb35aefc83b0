/*
 * Groups a required title and description with one ButtonInfo for a message box.
 */
package kt.belrenix.server.model.response.detailsResponse.model

data class MessageBoxServer(
    val title: String,
    val description: String,
    val button: ButtonInfo
)
