/*
 * Runs the startup handshake as one Completable. It takes the cached handshake response if one is
 * held, or else asks the server. A successful response is saved through PopMapsRepository, and
 * then every downloadable that PopMapsRepository reports as updatable is downloaded. A failed
 * response clears the cache and ends the chain with an AccountTerminatedException or an
 * UpdateException, so no download starts. The emitted Boolean and the downloaded list are dropped,
 * and callers see only completion or the error.
 */
package io.belrenix.pop_app_android.repositories

import android.text.TextUtils
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.database.model.AdvertSpot
import io.belrenix.pop_app_android.storage.database.model.BrandingData
import io.belrenix.pop_app_android.storage.database.model.ErrorReason
import io.belrenix.pop_app_android.storage.database.model.PopMap
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import kt.belrenix.appmodels.exceptions.AccountTerminatedException
import kt.belrenix.common.modeladapters.toAccountDbModels
import kt.belrenix.common.modeladapters.toAdvertSpotDbModels
import kt.belrenix.common.modeladapters.toPopMapDbModels
import kt.belrenix.common.models.Downloadable
import kt.belrenix.common.repositories.DownloadRepository
import kt.belrenix.server.NetworkClient
import kt.belrenix.server.model.bodyRequest.BodyRequestFactory
import kt.belrenix.server.model.response.loginHandShakeResponses.ServerHandshakeResponseServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.AccountServer

class HandShakeRepository @Inject constructor(
    private val networkClient: NetworkClient,
    private val appResourceRepository: AppResourceRepository,
    private val popMapsRepository: PopMapsRepository,
    private val downloadRepository: DownloadRepository
) {

    /**
     * When set, the next handshake reuses this response instead of calling the server; a failed
     * response resets it to null, so the following attempt goes back to the network.
     */
    var cachedHandshakeResponse: ServerHandshakeResponseServer? = null

    fun performServerOrCachedHandshakeCompletable(): Completable {
        // The download step is built inside flatMap, so allUpdatableDownloadables is read only
        // after saveHandShakeResponse has stored the new maps.
        return serverOrCachedHandshake().flatMap {
            handleHandshakeResponse(it)
        }.flatMap { downloadUpdatableResourcesSingle() }.ignoreElement()
    }

    private fun serverOrCachedHandshake(): Single<ServerHandshakeResponseServer> {
        return if (cachedHandshakeResponse != null) {
            Single.just(cachedHandshakeResponse!!)
        } else {
            networkClient.serverHandShakeSingle(
                BodyRequestFactory.handshake(
                    installationId = appResourceRepository.installationId,
                    appVersion = "moyocci",
                    langId = appResourceRepository.getLanguageId(appResourceRepository.appLang),
                    driverTokenRealmModel = null
                )
            )
        }
    }

    private fun handleHandshakeResponse(serverHandshakeResponse: ServerHandshakeResponseServer): Single<Boolean> {
        // fromCallable runs the save only on subscription, and anything thrown inside it becomes
        // the Single's error.
        return Single.fromCallable {
            if (serverHandshakeResponse.success) {
                saveHandShakeResponse(serverHandshakeResponse)
                return@fromCallable true
            } else {
                cachedHandshakeResponse = null
                if (serverHandshakeResponse.failure_reason == ErrorReason.ACCOUNT_TERMINATED.reason) {
                    throw AccountTerminatedException("Account terminated")
                }

                // A non-empty action wins. If action is null or empty, failure_reason is used, and
                // if that is also null the message is "Unknown error". For example, action "" with
                // failure_reason "x" gives "x".
                throw UpdateException(
                    if (TextUtils.isEmpty(serverHandshakeResponse.action)) {
                        serverHandshakeResponse.failure_reason
                    } else {
                        serverHandshakeResponse.action
                    } ?: "Unknown error"
                )
            }
        }
    }

    private fun downloadUpdatableResourcesSingle(): Single<List<Downloadable>> {
        return downloadRepository.getParallelSingle(popMapsRepository.allUpdatableDownloadables(), 10)
    }
    /**
     * Accounts are converted with a default branding built from three fixed colours. Accounts, pop
     * maps and advert spots are then handed to saveHandShake together in one call.
     */
    private fun saveHandShakeResponse(serverHandshakeResponse: ServerHandshakeResponseServer) {
        val accounts: List<AccountServer>? = serverHandshakeResponse.accounts
        val defaultBrandingData = BrandingData.defaultBrandingData("#5f9988", "#0cbbc4", "#58A3FF")
        val accountsDb: List<Account> = accounts.toAccountDbModels(defaultBrandingData)

        val popDb: List<PopMap> = serverHandshakeResponse.pop_maps.toPopMapDbModels()
        val advDb: List<AdvertSpot> = serverHandshakeResponse.advert_spots.toAdvertSpotDbModels()
        popMapsRepository.saveHandShake(accountsDb, popDb, advDb)
    }

    inner class UpdateException(message: String) : Exception(message)
}
