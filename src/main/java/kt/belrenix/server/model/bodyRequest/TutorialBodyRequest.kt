/*
 * Request body with a language string; only token and appName reach BaseBodyRequest, by named
 * arguments.
 */
package kt.belrenix.server.model.bodyRequest

import com.google.gson.annotations.SerializedName

data class TutorialBodyRequest
	(
	@SerializedName("language")
	val language: String,
	override val token: String,
	override val appName: String

) : BaseBodyRequest(token = token, appName = appName)
