/*
 * Request body pairing a tour stop id with a guide walk start id, plus shared client identity
 * fields.
 */
package kt.belrenix.server.model.bodyRequest

data class TourStopJoinBodyRequest
	(
	val stop_id: Int,
	val guide_walk_start_id: Int,
	override val token: String,
	override val os: String,
	override val installId: String,
	override val appName: String,
	override val appVersion: String,
	
	) : BaseBodyRequest(os, token, appName, installId, appVersion)
