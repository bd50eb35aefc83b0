/*
 * Open base that gives marketplace responses a nullable list of error strings.
 */
package kt.belrenix.marketplace.responses

open class MarketPlaceBaseServerResponseServer {
    val errors: List<String>? = null
}
