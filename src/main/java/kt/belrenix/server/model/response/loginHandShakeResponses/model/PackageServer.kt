/*
 * Plain class, not data class, so two instances with equal fields still compare unequal.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses.model

class PackageServer(
    val filename:String? = null,
    val language_id : Int = 0,
    val language_tag: String? = null,
    val language_flag: String? = null,
    val language_name:String? = null,
    val pop_map_title:String? = null,
    val language_title:String? = null
)
