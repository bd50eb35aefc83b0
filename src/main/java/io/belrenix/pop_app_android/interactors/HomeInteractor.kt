/*
 * Gathers home-screen data from the popmap, account, download, map-tile, starpoint, marketplace,
 * push-topic and analytics repositories, mostly wrapped in RxJava Single, Completable or
 * Observable so the work runs only on subscription and the caller picks the thread. The list
 * methods turn each popmap and its locally stored details into a PopMapListItem keyed by uid, with
 * flags for a download in progress and for a differing version. getDetails and
 * getPopMapDetailsToUpdate store their result in chosenPopMapDetails, which downloadChosenPopmap,
 * updatePreparedPopmapDetails and chosenPopMapUid then read, so one of those fetches must succeed
 * first. A download runs the resource download and, when allowed, the map tile download together
 * and reports their averaged progress per uid.
 */
package io.belrenix.pop_app_android.interactors

import android.content.Context
import android.location.Location
import android.util.Log

import io.belrenix.pop_app_android.repositories.AccountsRepository
import io.belrenix.pop_app_android.repositories.AppResourceRepository
import io.belrenix.pop_app_android.repositories.FirebaseRepository
import io.belrenix.pop_app_android.repositories.HandShakeRepository
import io.belrenix.pop_app_android.repositories.PopMapsRepository
import io.belrenix.pop_app_android.repositories.PopmapMarketPlaceRepository
import io.belrenix.pop_app_android.repositories.StarpointsRepository
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.database.model.BrandingData
import io.belrenix.pop_app_android.storage.database.model.PopMap
import io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace
import io.belrenix.pop_app_android.storage.database.model.StarPoint
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.PopmapDetails
import io.belrenix.pop_app_android.v2.homeflow.home.model.PopMapListItem
import io.belrenix.pop_app_android.v2.homeflow.home.model.createListItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kt.LogEventFirebaseTracker
import kt.belrenix.appmodels.mapflow.model.MapSdk
import kt.belrenix.appmodels.model.PopMapStatus
import kt.belrenix.common.helpers.LocationHelper
import kt.belrenix.common.helpers.PopmapUtils
import kt.belrenix.common.helpers.toLatLngBoundingBoxBounds
import kt.belrenix.common.modeladapters.toFirstAvailableLevelMapSdk
import kt.belrenix.common.modeladapters.toLocationsBoundingBoxes
import kt.belrenix.common.modeladapters.toPopmapDetailsDbModel
import kt.belrenix.common.repositories.DownloadRepository
import kt.belrenix.common.repositories.MapBoxLibreResourcesManager
import kt.belrenix.server.NetworkClient
import kt.belrenix.server.model.bodyRequest.BodyRequestFactory
import kt.belrenix.server.model.response.v60.detailsResponse.DetailsResponseServerV60

/**
 * Created by the injector; the only mutable state is the pair of chosen fields, so every caller
 * sharing one instance sees the same chosen popmap.
 */
class HomeInteractor @Inject constructor(
        internal val context: Context,
        internal val repository: PopMapsRepository,
        private val accountRepository: AccountsRepository,
        private val resourceRepository: DownloadRepository,
        private val starpointRepository: StarpointsRepository,
        private val marketPlaceRepository: PopmapMarketPlaceRepository,
        private val mapBoxLibreResourcesManager: MapBoxLibreResourcesManager,
        private val firebaseRepository: FirebaseRepository,
        private val resources: AppResourceRepository,
        private val logEventTracker: LogEventFirebaseTracker,
        private val apiService: NetworkClient,
        private val handshakeRepository: HandShakeRepository) {

    internal val tag = "HomeInteractor"
    internal var chosenPopMap: PopMap? = null
    /**
     * Written by handleDetails and by getPopMapDetailsToUpdate on success; while it is null,
     * downloadChosenPopmap emits an IllegalStateException and chosenPopMapUid throws one.
     */
    internal var chosenPopMapDetails: PopmapDetails? = null

    fun getLocation(): Observable<Location> = LocationHelper.getAndroidLocationObservable(context)

    /**
     * For each popmap of the current account, newAvailable is true only when local details exist
     * and their version differs, e.g. local version 3 against popmap version 4 gives true, and no
     * local details gives false. If two popmaps share a uid, toMap keeps the later one.
     */
    fun getCurrentAccountPopMapsStatuses(): Single<Map<String, PopMapListItem>> {
        return Single.fromCallable {
            repository.getCurrentAccountPopMaps().map { popMap->
                val popmapDetails = repository.getLocalPopmapDetails(popMap)
                val uid = popMap.uid
                val isDownloading = isDownloading(uid)
                val newAvailable = popmapDetails != null && popmapDetails.version != popMap.version
                uid to createListItem(context, popMap, popmapDetails, isDownloading, newAvailable)
            }.toMap()
        }
    }

    /**
     * Same item building as getCurrentAccountPopMapsStatuses, done for every account and kept in
     * the order the repository returns the pairs.
     */
    fun getAccountsPopMapsStatuses(): Single<List<Pair<Account, Map<String, PopMapListItem>>>> {
        return Single.fromCallable {
            repository.getAllAccountPopMaps().map { (account, popmaps) ->
                val popmapsMap = popmaps.map { popMap->
                    val popmapDetails = repository.getLocalPopmapDetails(popMap)
                    val uid = popMap.uid
                    val isDownloading = isDownloading(uid)
                    val newAvailable = popmapDetails != null && popmapDetails.version != popMap.version
                    uid to createListItem(context, popMap, popmapDetails, isDownloading, newAvailable)
                }.toMap()
                account to popmapsMap
            }.toMutableList()
        }
    }

    /**
     * Only popmaps with local details are subscribed; popmaps without stored details are skipped
     * silently, and the topics for each one also depend on the app name tag, app language and
     * current account.
     */
    fun subscribeWithFireBase(): Completable {
        return Completable.fromCallable {
            repository.getCurrentAccountPopMaps().forEach { popMap ->
                repository.getLocalPopmapDetails(popMap)?.let { details ->
                    firebaseRepository.subscribeToTopics(
                            PopmapUtils.createSubscriptionTopicsWith(
                                    popMap,
                                    details,
                                    resources.getAppNameTag(),
                                    resources.appLang,
                                    accountRepository.getCurrentAccount()
                            )
                    )
                }
            }
        }
    }

    /**
     * The !! makes the Single fail with a NullPointerException when the uid is not among the
     * current account's popmaps.
     */
    fun getPopMapListItem(uid: String): Single<Pair<String, PopMapListItem>> {
            return Single.fromCallable {
                repository.getCurrentAccountPopMap(uid)!!.let { popMap ->
                    val popmapDetails = repository.getLocalPopmapDetails(popMap)
                    uid to createListItem(
                            context,
                            popMap,
                            popmapDetails,
                            isDownloading(uid),
                            popmapDetails != null && popmapDetails.version != popMap.version
                    )
                }
            }
    }

    private fun isDownloading(uid: String) = resourceRepository.inDownloadingList(uid)

    fun getBranding(): Single<BrandingData> {
        return Single.fromCallable {
            accountRepository.getBranding("#5f9988", "#0cbbc4", "#58A3FF")
        }
    }

    fun getAccountDownloadOption(): Single<Account.DownloadOption> {
        return Single.fromCallable {
            repository.getAccountDownloadOption()
        }
    }

    /**
     * Runs at once on the caller's thread rather than as an Rx type; the switch comes after the
     * delete so it picks from the accounts that remain.
     */
    fun deleteAccount(id: Int) {
        accountRepository.deleteAccount(id)
        accountRepository.switchAccountToAvailable()
    }

    fun getCurrentAccountId() = accountRepository.getCurrentAccountId()

    /**
     * Switching first means getCurrentAccount returns the new account, whose group and operator
     * ids are then set as analytics user properties; if there is no current account, nothing is
     * set.
     */
    fun switchAccountTo(id: Int): Completable {
        return Completable.fromCallable {
            accountRepository.switchAccountTo(id)
            accountRepository.getCurrentAccount()?.let {
                logEventTracker.setUserProperties(
                        it.groupId,
                        it.operatorId
                )
            }
        }
    }

    /**
     * Whether the handshake came from the server or the cache, on completion the user properties
     * are set, passing nulls when there is no current account.
     */
    fun performServerHandshake(): Completable {
        return handshakeRepository.performServerOrCachedHandshakeCompletable()
                .doOnComplete {
                    accountRepository.getCurrentAccount().let {
                        logEventTracker.setUserProperties(
                                it?.groupId,
                                it?.operatorId)
                    }
                }
    }

    /**
     * The request carries the popmap id, the language, the current account's group id as a string
     * (null without an account) and the installation id. doOnSuccess stores the converted details
     * before subscribers receive the raw response.
     */
    fun getDetails(popMap: PopMap, languageId: Int): Single<DetailsResponseServerV60> {
        return apiService.popmapDetailsSingleV60(BodyRequestFactory.details(
                popMap.id,
                languageId,
                accountRepository.getCurrentAccount()?.groupId?.toString(),
                resources.installationId,
                "moyocci"))
                .doOnSuccess { handleDetails(popMap, it) }
    }

    /**
     * applyPopMapParams is applied to the converted details with values from the list popmap
     * before they become chosenPopMapDetails.
     */
    private fun handleDetails(popMap: PopMap, details: DetailsResponseServerV60) {
        val popmapDetails = details.pop_map_details.toPopmapDetailsDbModel()
        PopmapUtils.applyPopMapParams(popmapDetails, popMap)
        chosenPopMapDetails = popmapDetails
    }

    /**
     * Without an argument this is a light download; the error is returned as an Observable rather
     * than thrown.
     */
    fun downloadChosenPopmap(isFull: Boolean = false): Observable<Pair<String, Float>> {
        return chosenPopMapDetails?.let {
            downloadChosenPopmapAndInstallMap(it, isFull)
        }
                ?: Observable.error(IllegalStateException("Chosen details can't be null"))
    }

    /**
     * Uses the stored local details for the uid instead of the chosen ones and leaves
     * chosenPopMapDetails untouched.
     */
    fun downloadPopmap(uid: String, isFull: Boolean = false): Observable<Pair<String, Float>> {
        return repository.getLocalPopmapDetails(uid)?.let {
            downloadChosenPopmapAndInstallMap(it, isFull)
        }
                ?: Observable.error(IllegalStateException("Details can't be null, uid=$uid"))
    }

    private fun downloadChosenPopmapAndInstallMap(
        details: PopmapDetails,
        isFull: Boolean = false
    ): Observable<Pair<String, Float>> {

        // Example: on a light download the tile branch fails at once and yields 100, so with
        // resources at 40 the combined progress is (40 + 100) / 2 = 70, starting from 50.
        // combineLatest emits nothing until both sources have emitted once.
        val downloadResources = downloadResources(details, isFull)
        // a failed map tiles download counts as complete, so only the resources progress matters then
        val downloadMapBoxLibreResources = downloadMapBoxResources(details, isFull)
            .onErrorReturnItem(details.uid to 100f)

        // overall progress is the average of both downloads
        return Observable.combineLatest(
            downloadResources,
            downloadMapBoxLibreResources,
            { f1, f2 -> details.uid to ((f1.second + f2.second) / 2) }
        )
    }

    /**
     * The checks run in order and the first one that matches gives the error; only a full download
     * of an OUTDOOR map with a uid, a style URL and bounding boxes reaches the tiles manager.
     */
    private fun downloadMapBoxResources(
            details: PopmapDetails,
            isFull: Boolean = false): Observable<Pair<String, Float>> {
        return when {
            details.uid.isNullOrEmpty() -> Observable.error(IllegalStateException("Chosen details uid can't be null"))
            details.toLocationsBoundingBoxes().isNullOrEmpty() -> Observable.error(IllegalStateException("Chosen bounding box can't be null"))
            details.toFirstAvailableLevelMapSdk() != MapSdk.OUTDOOR -> Observable.error(IllegalStateException("Chosen details is not MAP BOX SDK"))
            details.mapStyleUrl.isNullOrEmpty() -> Observable.error(IllegalStateException("Map style can't be empty"))
            // A light download never fetches map tiles, so its tile branch always ends in this
            // error.
            !isFull -> Observable.error(IllegalStateException("Chosen details can't be downloaded when !isFUll"))
            else -> mapBoxLibreResourcesManager.putDownloadings(
                    details.mapStyleUrl!!,
                    details.uid,
                    details.toLocationsBoundingBoxes()
                            .filter { it.isNotEmpty() }
                            .map { it.toLatLngBoundingBoxBounds()!! }
            )
        }
    }

    /**
     * Emits the uid with progress from the download repository and saves the details as local only
     * when the download completes.
     */
    private fun downloadResources(
        details: PopmapDetails,
        isFull: Boolean = false
    ): Observable<Pair<String, Float>> {
        return when (details.uid.isNullOrEmpty()) {
            true -> Observable.error(IllegalStateException("Chosen details uid can't be null"))
            else -> {
                // The size chosen here is the total that progress is measured against.
                val totalSize = if (isFull) details.fullSize else details.lightSize
                // Audio and video are included only for a full download, and every updatable
                // downloadable from the repository is added to the same list, so pending updates
                // go out with this download.
                val downloadables = PopmapUtils.createDownloadables(context, details, audio = isFull, video = isFull) + repository.allUpdatableDownloadables()
                // The size already on disk is passed along, so progress starts from the existing
                // files rather than from zero.
                val downloadedSize = PopmapUtils.calcDownloadedSize(downloadables)
                // This event is logged as soon as downloadResources is called, even if the
                // returned Observable is never subscribed.
                logEventTracker.logDownloadEvent(
                        accountRepository.getCurrentAccountId(),
                        details.id,
                        details.languageId,
                        resources.getLanguageTag(details.languageId),
                        isFull,
                        resources.appLang,
                        resources.installationId
                )
                // Each error from the download resubscribes after 10 seconds with no retry limit
                // in this chain, and savePopMapDetails runs only after a successful completion.
                resourceRepository
                        .putDownloading(
                                details.uid,
                                downloadables,
                                totalSize,
                                downloadedSize
                        )
                        .retryWhen { errors -> errors.delay(10, TimeUnit.SECONDS) }
                        .doOnComplete { repository.savePopMapDetails(details) }
            }
        }
    }


    fun updatePreparedPopmapDetails(): Observable<Pair<String, Float>> {
        // The download variant follows the local details' current status: FULL gives a full
        // download, anything else a light one.
        val local = chosenPopMapDetails?.uid?.let { repository.getLocalPopmapDetails(it) }
        // The details downloaded are the chosen ones, while the full or light choice comes from
        // the local copy's status, so an update keeps the variant already installed.
        return downloadChosenPopmap(PopmapUtils.getPopmapDetailsStatus(context, local) == PopMapStatus.FULL)
    }

    /**
     * Fetching the update details also replaces chosenPopMapDetails as a side effect. A null
     * updateToFull falls back to the local copy's status.
     */
    fun getSizeToUpdate(uid: String, updateToFull: Boolean?): Single<Long> {
        return getPopMapDetailsToUpdate(uid).flatMap { details->
            Single.fromCallable {
                val isFull = updateToFull ?: (PopmapUtils.getPopmapDetailsStatus(context, repository.getLocalPopmapDetails(uid)) == PopMapStatus.FULL)

                val totalSize = if (isFull) details.fullSize else details.lightSize
                val downloadedSize = PopmapUtils.calcDownloadedSize(context, details)
                // Example: a total of 500 with 620 already downloaded gives -120, which is logged
                // and clamped to 0, so the result is never negative.
                var sizeToDownload = totalSize - downloadedSize
                if (sizeToDownload < 0) {
                    Log.e(tag, "sizeToDownload($sizeToDownload), totalSize($totalSize), downloadedSize($downloadedSize)")
                    sizeToDownload = 0
                }
                sizeToDownload
            }
        }
    }

    /**
     * Fails with a NullPointerException when the uid is not in the current account.
     */
    fun getPopMapName(uid: String): Single<String> {
        return Single.fromCallable {
            repository.getCurrentAccountPopMap(uid)!!.name
        }
    }

    /**
     * Loads the local details, updates them with the current account's popmap, requests fresh
     * server details for the same id and language, and stores the result as chosenPopMapDetails.
     */
    fun getPopMapDetailsToUpdate(uid: String): Single<PopmapDetails> {
        return Single.fromCallable {
            // When no local details exist the callable returns null, which RxJava 2 turns into a
            // NullPointerException error before any request is made.
            repository.getLocalPopmapDetails(uid)?.let {details->
                PopmapUtils.applyPopMapParams(details, repository.getCurrentAccountPopMap(uid)!!)
                details
            }
        }.flatMap { localPopMapDetails ->
            apiService.popmapDetailsSingleV60(
                    BodyRequestFactory.details(
                            localPopMapDetails.id,
                            localPopMapDetails.languageId,
                            accountRepository.getCurrentAccount()?.groupId?.toString(),
                            resources.installationId,
                            "moyocci"
                    )
            )
                    .map {
                        val details = it.pop_map_details.toPopmapDetailsDbModel()
                        // Combines the local copy with the freshly converted server details; the
                        // server object is the one returned and stored.
                        PopmapUtils.applyDetailsParams(localPopMapDetails, details)
                        details
                    }
        }
                .doOnSuccess { chosenPopMapDetails = it }
    }

    /**
     * The clearing runs only on subscription, on the subscriber's thread.
     */
    fun clearCacheToLight(uid: String): Completable =
            Completable.fromCallable {
                repository.clearCacheToLight(uid)
            }

    /**
     * Emits true whenever stopDownloading returns normally; an exception from it becomes the
     * Single's error instead.
     */
    fun stopDownloading(uid: String): Single<Boolean> {
        return Single.fromCallable {
            resourceRepository.stopDownloading(uid)
            true
        }
    }

    fun stopDownloadingAll(): Completable {
        return Completable.fromCallable {
            resourceRepository.stopDownloadingAll()
        }
    }

    /**
     * Throws directly rather than through an Rx type, so callers must run it only after a details
     * fetch has succeeded.
     */
    fun chosenPopMapUid() = chosenPopMapDetails?.uid ?: throw IllegalStateException("ChosenPopMap is null")

    /**
     * The click event is logged only on success, after the popmap has been found in the current
     * account.
     */
    fun getPopMap(popMapUid: String): Single<PopMap> {
        return Single.fromCallable { repository.getCurrentAccountPopMap(popMapUid)!! }
                .doOnSuccess {
                    // Passes 300,000 ms to lastLocation; when it returns null, the event is logged
                    // with null coordinates.
                    val location = LocationHelper.lastLocation(repository.context, TimeUnit.MINUTES.toMillis(5))
                    logEventTracker.logPopmActionEvent(
                            accountId = accountRepository.getCurrentAccountId(),
                            popmapId = it.id,
                            action = "clickOnMap",
                            appLang = resources.appLang,
                            installationId = resources.installationId,
                            gpsLat = location?.latitude,
                            gpsLon = location?.longitude
                    )
                }
    }

    /**
     * The flag makes this a one-shot step: after a successful deletion it is cleared, so later
     * calls do nothing. If the deletion throws, the flag stays set and the error reaches the
     * subscriber.
     */
    fun deleteInstalledPopmapsIfNeeded(): Completable {
        return Completable.fromCallable {
            if (accountRepository.prefs.allPopmasNeedsUpdate) {
                accountRepository.deleteInstalledPopmaps()
                accountRepository.prefs.allPopmasNeedsUpdate = false
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread and replaces every starpoint stored for the popmap
     * id with the given list.
     */
    fun savePopmapStarpoints(popMapId: Int, starPoint: List<StarPoint>) {
        starpointRepository.replaceAllForPopMap(popMapId, starPoint)
    }

    /**
     * Runs synchronously and replaces every stored marketplace entry for the popmap, keyed by both
     * uid and id, with the given list.
     */
    fun savePopmapMarketPlace(popmapUid: String, popMapId: Int, starPoint: List<PopmapMarketPlace>) {
        marketPlaceRepository.replaceAllForPopMap(popmapUid, popMapId, starPoint)
    }
}
