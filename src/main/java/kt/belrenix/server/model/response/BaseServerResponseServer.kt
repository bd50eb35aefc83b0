/*
 * Open base for API responses; success defaults to false and the others to null.
 */
package kt.belrenix.server.model.response

open class BaseServerResponseServer {
    var success: Boolean = false
    val failure_reason: String? = null
    val action: String? = null
}
