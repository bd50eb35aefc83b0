/*
 * Plain class pairing an id, default 0, with an Int-keyed advert map.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses.model

class StarPointAdvertServer(
        val id: Int = 0,
        val advert: Map<Int,String> = mapOf()
)
