/*
 * Holds name, file and url maps keyed by Int, each nullable and empty by default.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses.model

data class TourDocumentServer(
    val name : Map<Int, String>? = emptyMap(),
    val file : Map<Int, String>? = emptyMap(),
    val url : Map<Int, String>? = emptyMap()
)
