/*
 * Category record whose name map is its only mutable property.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses.model

data class CategoryServer(
    val id: Int = 0,
    var name: Map<Int, String> = emptyMap(),
    val icon: String? = null,
)
