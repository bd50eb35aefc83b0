/*
 * Builds the login, code login, handshake and details bodies, passing each argument in order into
 * the matching body class. It adds no defaults of its own except the handshake's null token.
 */
package kt.belrenix.server.model.bodyRequest

object BodyRequestFactory {
	fun login(userName: String, userPassword: String, installationId: String, appName: String, appLang: String) =
		LoginBodyRequest(userName, userPassword, installationId, appName, appLang)

	fun loginWithUnlockCode(codeId: String, installationId: String, appName: String, appLang: String) =
		LoginWithCodeBodyRequest(codeId, installationId, appName, appLang)

	fun handshake(installationId: String, appVersion: String, langId: Int, driverTokenRealmModel: String? = null) =
		HandShakeBodyRequest(installationId, appVersion, langId, driverTokenRealmModel)

	fun details(popMapId: Int, languageId: Int, groupId: String?, installationId: String, appName: String) =
		DetailsBodyRequest(popMapId, languageId, groupId, installationId, appName)
}
