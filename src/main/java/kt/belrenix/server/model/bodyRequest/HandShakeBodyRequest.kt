/*
 * Body built by BodyRequestFactory.handshake; driverToken defaults to null.
 */
package kt.belrenix.server.model.bodyRequest

data class HandShakeBodyRequest(
	val installId: String,
	val appVersion: String,
	val langId: Int,
	val driverToken: String? = null
)
