/*
 * Mostly mutable holder in which only lat and lng lack defaults, so every construction must supply
 * both.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses.model

data class HomeServer(
    var id: Int = 0,
    var location: LocationServer? = null,
    var lat: Double,
    var lng: Double,
    var image: String? = null,
    val name: Map<Int, String>? = emptyMap(),
    val description: Map<Int, String>? = emptyMap(),
)
