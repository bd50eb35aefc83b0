/*
 * Body built by BodyRequestFactory.login; all five fields are required.
 */
package kt.belrenix.server.model.bodyRequest

data class LoginBodyRequest(
	val userName: String,
	val userPassword: String,
	val installId: String,
	val appName: String,
	val appLang: String
)
