/*
 * Plain class: id defaults to 0, name is an Int-keyed map, map_sdk is required.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses.model

class PopMapLocationServer(
    val id: Int = 0,
    val name: Map<Int,String> = mapOf(),
    val map_sdk: String
)
