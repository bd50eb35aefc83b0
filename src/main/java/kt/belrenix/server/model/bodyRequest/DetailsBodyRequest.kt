/*
 * Body built by BodyRequestFactory.details; only groupId may be null.
 */
package kt.belrenix.server.model.bodyRequest

data class DetailsBodyRequest(
	val popMapId: Int,
	val languageId: Int,
	val groupId: String?,
	val installId: String,
	val appName: String
)
