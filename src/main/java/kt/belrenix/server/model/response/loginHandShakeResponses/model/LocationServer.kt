/*
 * Data class with required id, name and title; equality compares all three.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses.model

data class LocationServer(
    val id:Int,
    val name: String,
    val title: String
)
