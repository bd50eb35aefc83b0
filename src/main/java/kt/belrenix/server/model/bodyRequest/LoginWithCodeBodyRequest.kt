/*
 * Body built by BodyRequestFactory.loginWithUnlockCode; all four strings required.
 */
package kt.belrenix.server.model.bodyRequest

data class LoginWithCodeBodyRequest(
	val codeId: String,
	val installId: String,
	val appName: String,
	val appLang: String
)
