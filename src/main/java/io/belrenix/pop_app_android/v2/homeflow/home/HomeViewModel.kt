/*
 * Drives the home screen. It asks the interactor for pop map lists, branding and the download
 * option, and publishes the results through LiveData fields and one-shot events that the view
 * observes. Startup follows a fixed order: the init block starts the pending popmap deletion, then
 * initView sets the paging mode, loads the download option and performs a server handshake, whose
 * success loads branding and the pop map list. Downloads and updates are Observables of (uid,
 * percent) pairs run through the private start extension, which keeps one Disposable per uid so
 * they can be cancelled later. Navigation is signalled only by setting homeNavViewState.
 */
package io.belrenix.pop_app_android.v2.homeflow.home

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.MutableLiveData

import io.belrenix.pop_app_android.interactors.AppSettingsInteractor
import io.belrenix.pop_app_android.interactors.HomeInteractor
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.database.model.Action
import io.belrenix.pop_app_android.storage.database.model.BrandingData
import io.belrenix.pop_app_android.storage.database.model.Package
import io.belrenix.pop_app_android.storage.database.model.PopMap
import io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace
import io.belrenix.pop_app_android.storage.database.model.StarPoint
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.PopmapDetails
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.belrenix.pop_app_android.v2.homeflow.home.homelanguagepackage.HomeLanguangeChoiceViewState
import io.belrenix.pop_app_android.v2.homeflow.home.model.PopMapListItem
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import kt.belrenix.appmodels.exceptions.AccountTerminatedException
import kt.belrenix.appmodels.model.DestinationListItem
import kt.belrenix.appmodels.model.ProductListItem
import kt.belrenix.common.helpers.CountingIdlingResourceSingleton
import kt.belrenix.common.liveevents.SingleLiveEvent
import kt.belrenix.common.modeladapters.toPgMarketPlaceDbModel
import kt.belrenix.common.modeladapters.toPopmapDetailsDbModel
import kt.belrenix.common.modeladapters.toStartpointDbModels
import kt.belrenix.common.schedulers.SchedulersProvider

/**
 * mBundleViewState is an injected Bundle that this class uses only to keep the list scroll state
 * under a fixed key.
 */
@Suppress("unused")
class HomeViewModel @Inject constructor(
    val interactor: HomeInteractor,
    val appSettingsInteractor: AppSettingsInteractor,
    val schedulersProvider: SchedulersProvider,
    val mBundleViewState: Bundle
) : BaseViewModel(schedulersProvider) {

    private val tag = "HomeViewModel"


    /**
     * Filled by initPopMapsList when useSwipebleHome() is false, with a map keyed by string for
     * the current account only.
     */
    val accountPopMapItems = MutableLiveData<Map<String, PopMapListItem>>()
    /**
     * Filled instead of accountPopMapItems when useSwipebleHome() is true, with one pair per
     * account holding that account's items.
     */
    val accountsPopMapItems = MutableLiveData<List<Pair<Account, Map<String, PopMapListItem>>>>()
    /**
     * Set from indexOfLast, so it is -1 when the current account id is missing from
     * accountsPopMapItems; switchAccountPage overwrites it with the page the user moves to.
     */
    var accountsPopMapItemsPagePosition = 0
    val locationItemsLiveData = MutableLiveData<List<DestinationListItem>>()
    val productItemsLiveData = MutableLiveData<List<ProductListItem>>()
    /**
     * Holds a pair of uid and percent, pushed by onUpdateProgress for every value a running
     * download or update emits.
     */
    val progressUpdateLiveData = MutableLiveData<Pair<String, Float>>()
    /**
     * Holds a pair of uid and spinner flag; the flag is set true on subscribe and false on success
     * or error of detail and size lookups.
     */
    val progressInfiniteLiveData = MutableLiveData<Pair<String, Boolean>>()
    /**
     * Holds uid, name and size for the regular update dialog; handlePopMapUpdate fills it, or
     * fills showUpdateToFullDialog when a full update is requested.
     */
    val showUpdateDialog = SingleLiveEvent<Triple<String, String, Long>>()
    val showUpdateToFullDialog = SingleLiveEvent<Triple<String, String, Long>>()
    /**
     * Holds uid, name and full size, posted by handleImmediateUpdate after a direct single-package
     * detail fetch.
     */
    val showImmediateDialog = SingleLiveEvent<Triple<String, String, Long>>()
    val langPackViewState =
        MutableLiveData(HomeLanguangeChoiceViewState())
    val homeNavViewState = MutableLiveData<HomeViewNavState>()
    val brandingLiveData = MutableLiveData<BrandingData>()
    val downLoadOptionLiveData = MutableLiveData<Account.DownloadOption>()
    /**
     * Set true by handleAccountTerminated when no account remains to fall back to after the
     * current one is deleted.
     */
    val noMoreAccountsLiveData = SingleLiveEvent<Boolean>()

    /**
     * Maps a uid to the subscription of its running download or update stream; calling start again
     * for the same uid replaces the entry.
     */
    private val mapDownloadingDisposables = mutableMapOf<String, Disposable>()

    private val KEY_RECYCLER_STATE = "KEY_RECYCLER_STATE"

    /**
     * Runs at construction, so the deletion is subscribed before the view can call initView.
     */
    init {
        deleteOncePopmapsInCaseOfNewApi()
    }

    /**
     * The paging state is set synchronously; the download option and handshake requests finish
     * later and in no fixed order.
     */
    fun initView() {
        initHomeStartDestinationState()
        initDownloadOption()
        initServerHandshake()
    }

    /**
     * Emits the useSwipebleHome() setting once; true selects the account-paged home.
     */
    val homeFragmentIsPagingState = SingleLiveEvent<Boolean>()

    fun initHomeStartDestinationState() {
        val accountPagerState = appSettingsInteractor.useSwipebleHome()
        homeFragmentIsPagingState.value = accountPagerState
    }

    fun deleteOncePopmapsInCaseOfNewApi() {
        val completable = interactor.deleteInstalledPopmapsIfNeeded()
        subscribeAsUsual(applySchedulers(completable))
    }

    /**
     * The data source depends on the paging setting read at call time; onComplete runs only after
     * the list loads successfully.
     */
    fun initPopMapsList(onComplete: (() -> Unit)? = null) {
        if (!appSettingsInteractor.useSwipebleHome()) {
            subscribeAsUsual(
                applySchedulers(interactor.getCurrentAccountPopMapsStatuses()),
                onSuccess = {
                    accountPopMapItems.value = it.toMutableMap()
                    onComplete?.invoke()
                }
            )
        } else {
            subscribeAsUsual(
                applySchedulers(interactor.getAccountsPopMapsStatuses()),
                onSuccess = {
                    accountsPopMapItems.value = it
                    accountsPopMapItemsPagePosition = it.indexOfLast { pair ->
                        pair.first.id == interactor.getCurrentAccountId()
                    }

                    onComplete?.invoke()
                }
            )
        }
        // Subscribed on every call, in both modes, independent of the list result.
        subscribeAsUsual(applySchedulers(interactor.subscribeWithFireBase()))
    }

    fun initBranding() {
        subscribeAsUsual(applySchedulers((interactor.getBranding())), onSuccess = {
            brandingLiveData.value = it
        })
    }

    private fun initDownloadOption() {
        subscribeAsUsual(applySchedulers((interactor.getAccountDownloadOption())), onSuccess = {
            downLoadOptionLiveData.value = it
        })
    }

    /**
     * On success it loads branding and the list. An AccountTerminatedException leads to account
     * cleanup, and any other error whose message equals Action.UPDATE.name, ignoring case, opens
     * the app update dialog. A null message counts as no match, and all remaining errors are
     * dropped here.
     */
    fun initServerHandshake() {
        val performServerHandshakeCompletable =
            interactor.performServerHandshake().applySchedulers()
                .doOnComplete {
                    initBranding()
                    initPopMapsList()
                }
                .doOnError {
                    when (it) {
                        is AccountTerminatedException -> handleAccountTerminated()
                        else -> {
                            (it.message?.equals(Action.UPDATE.name, true)
                                ?: false).let { update ->
                                if (update) handleAppUpdate()
                            }
                        }
                    }
                }

        // Subscribed silently, so the doOnError branch above is the only error handling.
        performServerHandshakeCompletable.subscribeAsSilently().connectToSubscriptions()
    }

    /**
     * Re-reads the current id after deletion. For example, if account 5 is deleted and the current
     * id becomes 8, branding and the list reload for 8. If it reads -1 or still 5, the
     * no-more-accounts event fires.
     */
    private fun handleAccountTerminated() {
        val deletedAccountId = interactor.getCurrentAccountId()
        interactor.deleteAccount(deletedAccountId)
        if (interactor.getCurrentAccountId().let { it == -1 || it == deletedAccountId }) {
            noMoreAccountsLiveData.value = true
        } else {
            initBranding()
            initPopMapsList()
        }
    }

    fun getChosenPopMap() = interactor.chosenPopMap

    /**
     * The language page is skipped only when the option is FULL and the map has exactly one
     * package. If the download option has not loaded yet, the value is null and the choice page is
     * shown.
     */
    fun choosePopMap(uid: String) {
        //TODO оповещать об ошибках получения данных
        subscribeAsUsual(interactor.getPopMap(uid), onSuccess = { popMap ->
            if (downLoadOptionLiveData.value == Account.DownloadOption.FULL && popMap.packages.size == 1) {
                startImmediateDownLoad(popMap)
            } else {
                showLanguageChoicePage(popMap)
            }
        })
    }

    /**
     * Stores the map for later detail and download calls and resets the language page to a fresh
     * default state before navigating.
     */
    private fun showLanguageChoicePage(popMap: PopMap) {
        interactor.chosenPopMap = popMap
        langPackViewState.value = HomeLanguangeChoiceViewState()
        homeNavViewState.value = HomeViewNavState.SHOW_LANG_PACK_CHOICE
    }

    /**
     * Uses the language of the first package, which is the only one on this path, and maps the
     * response to the database model. The spinner for this uid is on while the request runs.
     */
    private fun startImmediateDownLoad(toModel: PopMap) {
        interactor.chosenPopMap = toModel
        subscribeAsUsual(
            interactor.getDetails(toModel, toModel.packages.first().languageId)
                .applySchedulers()
                .map {
                    it.pop_map_details.toPopmapDetailsDbModel()
                }
                .doOnSubscribe {
                    onUpdateInfiniteProgress(toModel.uid, true)
                }
                .doOnSuccess {
                    onUpdateInfiniteProgress(toModel.uid, false)
                }
                .doOnError {
                    onUpdateInfiniteProgress(toModel.uid, false)
                },
            onSuccess = {
                handleImmediateUpdate(it)
            }
        )
    }

    /**
     * Null details are ignored; otherwise the view returns to the list and the immediate-download
     * dialog is offered.
     */
    private fun handleImmediateUpdate(it: PopmapDetails?) {
        it?.let { details ->
            homeNavViewState.value = HomeViewNavState.SHOW_HOME_LIST
            showImmediateDialog.value = Triple(details.uid, details.name, details.fullSize)
        }
    }

    fun handleAppUpdate() {
        homeNavViewState.value = HomeViewNavState.SHOW_APP_UPDATE_DIALOG
    }

    fun openPopMap(uid: String, onOpen: (() -> Unit)? = null) {
        subscribeAsUsual(
            interactor.getPopMap(uid), onSuccess = {
                interactor.chosenPopMap = it
                homeNavViewState.value = HomeViewNavState.SHOW_MAP
                onOpen?.invoke()
            }
        )
    }

    fun openSettings() {
        homeNavViewState.value = HomeViewNavState.SHOW_SETTINGS
    }

    fun openAccounts() {
        homeNavViewState.value = HomeViewNavState.SHOW_ACCOUNTS
    }

    /**
     * True only when branding has loaded and its infoPage is neither null nor empty; openInfoPage
     * navigates only then.
     */
    fun hasInfo(): Boolean {
        return !brandingLiveData.value?.infoPage.isNullOrEmpty()
    }

    fun openInfoPage() {
        if (hasInfo()) {
            homeNavViewState.value = HomeViewNavState.SHOW_INFO_PAGE
        }
    }

    /**
     * Converts the response into details, starpoints and marketplaces in one Triple, toggling
     * showProgress on a copy of the current page state. If langPackViewState holds null, each copy
     * stays null.
     */
    fun requestDetails(popMap: PopMap, langPack: Package) {

        CountingIdlingResourceSingleton.increment()
        val single = interactor.getDetails(popMap, langPack.languageId)
            .map {
                Triple(
                    it.pop_map_details.toPopmapDetailsDbModel(),
                    it.star_points.toStartpointDbModels(),
                    it.marketplaces.toPgMarketPlaceDbModel()
                )
            }
            .applySchedulers()
            .doOnSuccess {
                langPackViewState.value = langPackViewState.value?.copy(showProgress = false)
            }
            .doOnError {
                langPackViewState.value = langPackViewState.value?.copy(showProgress = false)
            }
            .doOnSubscribe {
                langPackViewState.value = langPackViewState.value?.copy(showProgress = true)
            }
        // Subscribed directly so that both the success and the error callback can decrement the
        // idling counter raised above.
        single.subscribe(
            {
                handleDetails(it.first, it.second, it.third)
                CountingIdlingResourceSingleton.decrement()
            },
            {
                CountingIdlingResourceSingleton.decrement()
            }
        )
            .connectToSubscriptions()
    }

    /**
     * Saves marketplaces and starpoints inside fromCallable so the writes run on the scheduler
     * that applySchedulers assigns. On success the page state allows downloading and shows the
     * full and light sizes.
     */
    fun handleDetails(details: PopmapDetails?, starpoints: List<StarPoint>, marketPlaces: List<PopmapMarketPlace>) {
        val completable = Single.fromCallable {
            details?.run {
                interactor.savePopmapMarketPlace(uid, id, marketPlaces)
                interactor.savePopmapStarpoints(id, starpoints)
            }
            details!!
        }

        subscribeAsUsual(
            applySchedulers(completable),
            onSuccess = {
                langPackViewState.value =
                    langPackViewState.value?.copy(showProgress = false, allowToDownload = true, fullSize = it!!.fullSize, lightSize = it.lightSize)
            }
        )

    }

    /**
     * The list reloads after the cache reduction completes so items show their new status.
     */
    fun clearCacheToLight(uid: String) {
        subscribeAsUsual(
            interactor.clearCacheToLight(uid),
            onComplete = {
                initPopMapsList()
            }
        )
    }

    /**
     * Returns the view to the list first, then runs the interactor's download for the chosen map,
     * tracked under that map's uid.
     */
    fun startDownloadingChosenPopmap(isFull: Boolean) {
        homeNavViewState.value = HomeViewNavState.SHOW_HOME_LIST
        val uid = interactor.chosenPopMapUid()
        interactor.downloadChosenPopmap(isFull).start(uid)
    }

    fun startDownloadingPopmap(uid: String, isFull: Boolean) {
        homeNavViewState.value = HomeViewNavState.SHOW_HOME_LIST
        interactor.downloadPopmap(uid, isFull).start(uid)
    }

    /**
     * After the update details arrive, the prepared-details update stream starts under the same
     * uid. The spinner covers only the detail fetch.
     */
    fun startUpdatingPopmap(uid: String) {
        CountingIdlingResourceSingleton.increment()
        val single = interactor.getPopMapDetailsToUpdate(uid)
            .applySchedulers()
            .doOnSubscribe {
                onUpdateInfiniteProgress(uid, true)
            }
            .doOnSuccess {
                onUpdateInfiniteProgress(uid, false)
            }
            .doOnError {
                onUpdateInfiniteProgress(uid, false)
            }
        subscribeAsUsual(
            single,
            onSuccess = {
                updatePreparedPopmapDetails(uid)
                CountingIdlingResourceSingleton.decrement()
            }
        )
    }

    fun updatePreparedPopmapDetails(uid: String) {
        interactor.updatePreparedPopmapDetails().start(uid)
    }

    fun onUpdateInfiniteProgress(uid: String, show: Boolean) {
        progressInfiniteLiveData.value = Pair(uid, show)
    }

    /**
     * Each subscribe reloads the list so the item shows its new state. On error it shows the
     * error, reloads and decrements the idling counter. On completion the counter is decremented
     * only after the reloaded list arrives. Each emitted (uid, percent) goes to
     * progressUpdateLiveData, while the Disposable is stored under the uid passed in.
     */
    private fun Observable<Pair<String, Float>>.start(uid: String) {
        CountingIdlingResourceSingleton.increment()
        val disposable = subscribeAsUsual(this
            .applySchedulers()
            .doOnSubscribe {
                initPopMapsList()
            }
            .doOnError {
                showError(it)
                initPopMapsList()
                CountingIdlingResourceSingleton.decrement()
            }
            .doOnComplete {
                initPopMapsList{
                    CountingIdlingResourceSingleton.decrement()
                }
            },
            onNext = { (progressUid, percent) ->
                onUpdateProgress(progressUid, percent)
            }
        )
        mapDownloadingDisposables[uid] = disposable
    }

    /**
     * The local stream is disposed before the interactor is asked to stop; the list reloads only
     * when the interactor reports true.
     */
    fun stopDownloading(uid: String) {
        mapDownloadingDisposables[uid]?.also {
            it.dispose()
            mapDownloadingDisposables.remove(uid)
        }
        subscribeAsUsual(
            interactor.stopDownloading(uid),
            onSuccess = {
                if (it) {
                    initPopMapsList()
                }
            }
        )
    }

    /**
     * Cancels and forgets every local stream, then asks the interactor to stop all downloads;
     * nothing happens on completion.
     */
    fun stopDownloadingAll() {

        mapDownloadingDisposables.forEach { entry ->
            entry.value.dispose()
        }
        mapDownloadingDisposables.clear()

        subscribeAsUsual(interactor.stopDownloadingAll(), onComplete = {})
    }

    fun onUpdateProgress(uid: String, progress: Float) {
        progressUpdateLiveData.value = Pair(uid, progress)
    }

    /**
     * Zips name and update size into (uid, name, size). updateToFull == true picks the
     * update-to-full dialog, while false or null picks the regular one. goFullDialogShown runs
     * after either dialog is posted.
     */
    fun handlePopMapUpdate(uid: String, updateToFull: Boolean? = null, goFullDialogShown: (() -> Unit)? = null) {
        homeNavViewState.value = HomeViewNavState.SHOW_HOME_LIST
        val single = Single.zip(
            interactor.getPopMapName(uid),
            interactor.getSizeToUpdate(uid, updateToFull),
            { name: String, sizeToUpdate: Long ->
                Triple(uid, name, sizeToUpdate)
            }
        )
            .applySchedulers()
            .doOnSubscribe {
                onUpdateInfiniteProgress(uid, true)
            }
            .doOnError {
                onUpdateInfiniteProgress(uid, false)
            }
            .doOnSuccess {
                onUpdateInfiniteProgress(uid, false)
            }
        subscribeAsUsual(
            single,
            onSuccess = {
                if (updateToFull == true) {
                    showUpdateToFullDialog.value = it
                } else {
                    showUpdateDialog.value = it
                }
                goFullDialogShown?.invoke()
            }
        )
    }

    /**
     * Disposes every stream still in mapDownloadingDisposables when the view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        mapDownloadingDisposables.forEach { entry ->
            entry.value.dispose()
        }
    }

    /**
     * The value is stored under KEY_RECYCLER_STATE in the injected bundle; restoreListState reads
     * the same key and returns null if nothing was stored.
     */
    fun saveListState(onSaveInstanceState: Parcelable?) {
        mBundleViewState.putParcelable(KEY_RECYCLER_STATE, onSaveInstanceState)
    }

    fun restoreListState(): Parcelable? {
        return mBundleViewState.getParcelable(KEY_RECYCLER_STATE)
    }

    /**
     * The position is always recorded. Only when it indexes an existing page does the current
     * account switch to that page's account, and branding reloads once the switch completes.
     */
    fun switchAccountPage(position: Int) {
        accountsPopMapItemsPagePosition = position
        accountsPopMapItems.value?.getOrNull(position)?.let { (account: Account, _: Map<String, PopMapListItem>) ->
            subscribeAsSilently(
                applySchedulers(interactor.switchAccountTo(account.id)),
                onComplete = {
                    initBranding()
                }
            )
        }
    }

}
