/*
 * Request body naming a tour stop and language id; shared fields pass to BaseBodyRequest
 * positionally, os first.
 */
package kt.belrenix.server.model.bodyRequest

data class TourStopSeatsBodyRequest
	(
	val stop_id: Int,
	val language_id: Int,
	override val token: String,
	override val os: String,
	override val installId: String,
	override val appName: String,
	override val appVersion: String
) : BaseBodyRequest(os, token, appName, installId, appVersion)
