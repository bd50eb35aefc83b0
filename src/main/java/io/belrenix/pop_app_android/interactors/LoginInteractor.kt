/*
 * Runs the app's login flows. Email sign-in goes through the marketplace client: it stores the
 * signed-in user, then resolves each returned account link through Firebase into a pair of
 * deep-link values. Password and unlock-code logins go through the main server client, and their
 * success callbacks persist the account, pop maps, start points and advert spots through
 * LoginRepository. All of this work happens inside the returned Rx streams, so nothing is sent or
 * saved until a caller subscribes.
 */
package io.belrenix.pop_app_android.interactors

import android.content.Context
import android.content.Intent
import android.util.Log
import io.belrenix.pop_app_android.repositories.AppResourceRepository
import io.belrenix.pop_app_android.repositories.FirebaseRepository
import io.belrenix.pop_app_android.repositories.LoginRepository
import io.belrenix.pop_app_android.repositories.PopmapMarketPlaceRepository
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.database.model.BrandingData
import io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kt.LogEventFirebaseTracker
import kt.belrenix.common.modeladapters.toAccountDbModel
import kt.belrenix.common.modeladapters.toAdvertSpotDbModels
import kt.belrenix.common.modeladapters.toPopMapDbModels
import kt.belrenix.common.modeladapters.toStartpointDbModels
import kt.belrenix.marketplace.MarketPlaceNetworkClient
import kt.belrenix.marketplace.body.MarketPlaceLoginBodyRequest
import kt.belrenix.server.NetworkClient
import kt.belrenix.server.model.bodyRequest.BodyRequestFactory
import kt.belrenix.server.model.response.loginHandShakeResponses.LoginResponseServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.AccountServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.PopMapServer

open class LoginInteractor @Inject constructor(
    private val context: Context,
    private val firebaseRepository: FirebaseRepository,
    protected val restClient: NetworkClient,
    private val mpRestClient: MarketPlaceNetworkClient,
    private val loginRepository: LoginRepository,
    protected val resourceManager: AppResourceRepository,
    private val logEventTracker: LogEventFirebaseTracker,
    private val mpRepository: PopmapMarketPlaceRepository
) {
    private val TAG: String = "LoginInteractor"

    /**
     * Emits one pair per entry in the response's accounts, in the order their links resolve rather
     * than list order. The error check runs before the save step, so a response carrying errors
     * never stores a MarketPlaceUser.
     */
    fun loginWithEmail(email: String, userPassword: String): Observable<Pair<String, String>> {
        val request = MarketPlaceLoginBodyRequest(
            email = email.trim(),
            password = userPassword.trim(),
            installation_id = resourceManager.installationId,
            app_name = resourceManager.getAppName(),
            app_version = resourceManager.getAppVersion()
        );

        return mpRestClient.signInSingle(request).toObservable()
            .doOnNext { loginResponse ->
                if (!loginResponse.errors.isNullOrEmpty()) {
                    // Every error message is joined into one exception text, for example ["bad
                    // password", "locked"] becomes "bad password\nlocked", and the stream ends
                    // there.
                    throw IllegalStateException(loginResponse.errors!!.joinToString("\n"))
                }
            }
            .doOnNext { response ->
                MarketPlaceUser().apply {
                    currentEmail = email
                    currentEmailName = response.name
                    emailToken = response.token
                    currentEmailPassword = userPassword
                }.let { mpRepository.saveMarketPlaceUser(it) }
            }
            .flatMapIterable { it.accounts }
            .flatMap { dl ->
                Observable.create<Pair<String, String>> { emitter ->
                    firebaseRepository.getDynamicLink(dl) {
                        // parseDeepLinkParams catches its own failures and returns ("", ""), so a
                        // link that cannot be parsed still emits a pair instead of failing.
                        emitter.onNext(parseDeepLinkParams(it))
                        // Without onComplete the inner observable would never finish, and the
                        // outer flatMap would stay open after all accounts had emitted.
                        emitter.onComplete()
                    }
                }.timeout(10, TimeUnit.SECONDS).onErrorResumeNext(
                    Observable.error(
                        IllegalStateException(
                            "Can't find account info , ask admin's help!!!"
                        )
                    )
                )
            }
    }

    /**
     * The request sends trimmed credentials, but the untrimmed userName is what gets saved as the
     * login name. A response with success false still arrives as a successful Single, and nothing
     * is saved for it.
     */
    open fun login(userName: String, userPassword: String, source: String): Single<LoginResponseServer> {
        return restClient.loginSingle(
            body = BodyRequestFactory.login(
                userName = userName.trim(),
                userPassword = userPassword.trim(),
                installationId = resourceManager.installationId,
                appName = "moyocci",
                appLang = resourceManager.appLang
            )
        ).doOnSuccess {
            // Analytics run before persistence. That is why hasAccounts, inside onLogLoginEvent,
            // reflects the stored accounts before this login's account is saved. An exception
            // thrown from either call turns the Single into an error.
            onLogLoginEvent(it, source)
            onGotLoginResponse(it, userName)
        }
    }

    /**
     * A successful response without an account throws here, before onGotLoginResponse can run.
     */
    protected fun onLogLoginEvent(response: LoginResponseServer, source: String) {
        when (response.success) {
            true -> {
                val account: AccountServer =
                    response.account ?: throw IllegalStateException("Account object can't be null")
                // A null pop_maps list is counted as zero available maps.
                val popMapList = response.pop_maps ?: emptyList<PopMapServer>()
                logEventTracker.setUserProperties(
                    groupId = account.group_id,
                    operatorId = account.operator_id,
                    sessionId = resourceManager.installationId
                )
                logEventTracker.logLoginEvent(
                    source = source,
                    installationId = resourceManager.installationId,
                    appLang = resourceManager.appLang,
                    accountId = account.id,
                    popMapAvailable = popMapList.size,
                    isMoreLogin = hasAccounts()
                )
            }
            false -> {
                logEventTracker.logLoginFailEvent(
                    source = source,
                    installationId = resourceManager.installationId,
                    appLang = resourceManager.appLang,
                    failureReason = response.failure_reason ?: "unknown reason"
                )
            }
        }

    }

    fun hasAccounts(): Boolean {
        return loginRepository.hasAccounts()
    }

    /**
     * whoMakesLogin is stored as the account's login name. For unlock-code logins this is the code
     * itself.
     */
    fun onGotLoginResponse(response: LoginResponseServer, whoMakesLogin: String) {
        when (response.success) {
            true -> {
                // Every account saved here gets the same fixed default branding colors.
                val account: Account? = response.account?.let { accountServer ->
                    BrandingData.defaultBrandingData(
                        "#5f9988",
                        "#0cbbc4",
                        "#58A3FF"
                    ).let { accountServer.toAccountDbModel(it) }
                }
                if (account != null) {
                    loginRepository.save(
                        account = account,
                        popMaps = response.pop_maps.toPopMapDbModels(),
                        starPoints = response.star_points.toStartpointDbModels(),
                        advertSpots = response.advert_spots.toAdvertSpotDbModels()
                    )
                    loginRepository.saveAccountLoginName(account, whoMakesLogin)
                } else {
                    // Success without an account object is treated as an error, so the repository
                    // is never left holding maps without an owning account.
                    throw IllegalStateException("LoginResponseServer.account is null")
                }
            }
            // Failed responses change nothing in the repository.
            false -> {

            }
        }
    }

    fun checkIfUnlockGuideDomain(code: String): Boolean {
        return loginRepository.isUnlockGuideDomain(code)
    }

    fun handleDeepLinkQrCode(uri: String, onCompleteListener: (uri: String) -> Unit) {
        firebaseRepository.getDynamicLink(uri, onCompleteListener)
    }

    fun handleDeepLink(
        intent: Intent,
        onStartListener: () -> Unit,
        onCompleteListener: (uri: String) -> Unit
    ) {
        firebaseRepository.getDynamicLink(intent, onStartListener, onCompleteListener)
    }

    /**
     * Unlike login, this path persists the response but records no login or login-failure
     * analytics event.
     */
    fun loginWithUnlockCode(unlockCode: String): Single<LoginResponseServer> {
        return restClient.loginWithCode(
            body = BodyRequestFactory.loginWithUnlockCode(
                codeId = unlockCode,
                installationId = resourceManager.installationId,
                appName = "moyocci",
                appLang = resourceManager.appLang
            )
        )
            .doOnSuccess {
                onGotLoginResponse(it, unlockCode)
            }
    }

    /**
     * Takes the first two values from the parsed link, for example ["abc", "def", "x"] gives
     * ("abc", "def"). Fewer than two values throws inside the try, so the method returns ("", "")
     * instead.
     */
    fun parseDeepLinkParams(dlParams: String): Pair<String, String> {
        return try {
            val params = firebaseRepository.parseDeepLinkParams(dlParams)
            Pair(params[0], params[1])
        } catch (e: Exception) {
            Log.e(TAG, "parseDeepLinkParams error: ${e.message}")
            Pair("", "")
        }
    }
}
