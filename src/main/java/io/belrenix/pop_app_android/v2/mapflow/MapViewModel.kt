/*
 * Keeps the map screen's UI state in a set of LiveData holders and keeps them in step with each
 * other. initMap loads the map and sets the bottom bar, map and home states. applyQuery then
 * builds a MapQuery from the bottom bar flags, the search text and the map type, and
 * updateMapLayers fills the list, cards, levels, markers and auto-play states from it. Level
 * changes, marker, card and product selection, and zoom changes then write copies of those states,
 * often reading several holders at once. Audio playback goes through MediaBrowserHelper and live
 * streaming through StreamInteractor; both are set up in init and torn down in onCleared.
 */
package io.belrenix.pop_app_android.v2.mapflow

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.player.musicservice.MediaBrowserHelper
import com.player.musicservice.players.AudioTrackState
import com.player.musicservice.players.Track
import com.player.musicservice.players.toAudioTrackState

import io.belrenix.pop_app_android.interactors.AppSettingsInteractor
import io.belrenix.pop_app_android.interactors.MapInteractor
import io.belrenix.pop_app_android.modeladapters.toBottomNavBarState
import io.belrenix.pop_app_android.modeladapters.toMapState
import io.belrenix.pop_app_android.modeladapters.toMessageBoxState
import io.belrenix.pop_app_android.repositories.AppResourceRepository
import io.belrenix.pop_app_android.storage.database.model.BrandingData
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.belrenix.pop_app_android.v2.mapflow.marketplace.MarketPlaceProductsState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.AdvertSpotState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.AudioPlayerState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.AutoPlayState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.BottomBarNavState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.HomeState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.MapCardsState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.MapLevelsState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.MapListState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.MapMarkerSelectionState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.MapMarkersState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.MapState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.MessageBoxState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.NavigationState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.OpenDetailsState
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.observable.ObservableInterval
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.math.absoluteValue

import kt.LogEventFirebaseTracker
import kt.belrenix.appmodels.mapflow.model.AdvertSpotItem
import kt.belrenix.appmodels.mapflow.model.Coords
import kt.belrenix.appmodels.mapflow.model.HeaderItem
import kt.belrenix.appmodels.mapflow.model.ItemList
import kt.belrenix.appmodels.mapflow.model.MapCard
import kt.belrenix.appmodels.mapflow.model.MapLevel
import kt.belrenix.appmodels.mapflow.model.MapMarker
import kt.belrenix.appmodels.mapflow.model.MapQuery
import kt.belrenix.appmodels.mapflow.model.MapSdk
import kt.belrenix.appmodels.mapflow.model.MarkerEnum
import kt.belrenix.autoplay.AutoPlayLocationInteractor
import kt.belrenix.common.helpers.CountingIdlingResourceSingleton
import kt.belrenix.common.helpers.MapUtils
import kt.belrenix.common.helpers.combineWith
import kt.belrenix.common.helpers.default_
import kt.belrenix.common.liveevents.LiveEvent
import kt.belrenix.common.liveevents.SingleLiveEvent
import kt.belrenix.common.schedulers.SchedulersProvider
import kt.belrenix.common.stream.StreamInteractor

/**
 * schedulersProvider and autoPlayLocationInteractor are plain constructor parameters: the first
 * goes to BaseViewModel, and the second is read once, at construction, for its auto-play LiveData.
 */
class MapViewModel @Inject constructor(
    schedulersProvider: SchedulersProvider,
    private val mapInteractor: MapInteractor,
    private val settingsInteractor: AppSettingsInteractor,
    private val resourceRepository: AppResourceRepository,
    private val media: MediaBrowserHelper,
    private val streamInteractor: StreamInteractor,
    private val logEventTracker: LogEventFirebaseTracker,
    autoPlayLocationInteractor: AutoPlayLocationInteractor,
) : BaseViewModel(schedulersProvider) {

    /**
     * Holds the map type (mapSdk), the level title, and the map id and name used by poiEvent;
     * changeMapLevel copies in the chosen level's title and type.
     */
    val mapState = SingleLiveEvent<MapState>()
    /**
     * Set only by updateMapLayers; changeMapListState can set expandLevelId only after a first
     * value exists.
     */
    val listModeState = MutableLiveData<MapListState>()
    /**
     * applyQuery returns early while this is null, so no layers load before initMap has succeeded.
     */
    private val bottomBarNavState = LiveEvent<BottomBarNavState>()
    private val isAutoPlayWorkingLiveData = autoPlayLocationInteractor.isAutoPlayWorkingLiveData
    /**
     * The view observes this, not the private state: each bottom bar value is joined with the
     * auto-play working flag through BottomBarNavStateUpdatedLambda.
     */
    val bottomBarNavStateUpdated = bottomBarNavState.combineWith(isAutoPlayWorkingLiveData, BottomBarNavStateUpdatedLambda)

    /**
     * Set to null when getMessageBoxUnseen yields no message.
     */
    val messageBoxState = MutableLiveData<MessageBoxState>()
    val brandingLiveData = MutableLiveData<BrandingData>()

    /**
     * levelsState, cardsState and markersState each keep a per-level list plus their own
     * levelPosition. changeMapLevel moves all three together. Several readers index
     * list[levelPosition] directly, so the position has to stay inside each list.
     */
    val levelsState = MutableLiveData<MapLevelsState>()
    val cardsState = MutableLiveData<MapCardsState>()
    val forceCardRefreshState = SingleLiveEvent<Int>()
    val markersState = MutableLiveData<MapMarkersState>()

    val gpsStatusState = SingleLiveEvent<LocationStatus>()
    /**
     * Filled by updateProducts and read by selectProductByCard and selectProductMarker.
     */
    val productsMapState = MutableLiveData<MarketPlaceProductsState>()

    /**
     * Starts from a default value, so the "same selection" checks in the select methods always
     * have something to compare against; posting a selection with markerId -1 clears it.
     */
    val markerSelectionState = MutableLiveData<MapMarkerSelectionState>().default_(MapMarkerSelectionState())
    /**
     * Null until changeSearchState first runs, and applyQuery waits for it. Layers load only once
     * both the map and a search text exist, whichever comes first.
     */
    val searchState = MutableLiveData<String>()

    /**
     * playerState is fed by media playback callbacks through updatePlayer; streamState is fed by
     * the stream connection listeners.
     */
    val playerState = SingleLiveEvent<AudioPlayerState>()
    val streamState = SingleLiveEvent<AudioPlayerState>()
    /**
     * Rebuilt in full on each layer load; every other method writes a copy, and those copies do
     * nothing while it is still null.
     */
    val autoPlayState = SingleLiveEvent<AutoPlayState>()
    /**
     * HomeState(false, -1) means no home point, which is the same form initMap uses when the map
     * has no home.
     */
    val homeState = SingleLiveEvent<HomeState>().default_(HomeState(false, -1))
    val autoPlayPopupBluetoothState = SingleLiveEvent<Boolean>()
    val openDetailsPageEvent = SingleLiveEvent<OpenDetailsState>()
    val openRequestReview = SingleLiveEvent<Boolean>()

    val advertSpotState = SingleLiveEvent<AdvertSpotState>()

    /**
     * Set by startBluetoothObserve and disposed in onCleared.
     */
    private var disposableBluetoothObserve: Disposable? = null

    /**
     * Posted true when the server connection succeeds, and false on a connection error or when
     * playPauseStream stops the stream.
     */
    val streamingEvent = SingleLiveEvent<Boolean>()

    /**
     * Receives the bounding box of the level the markers are on.
     */
    val zoomToMarkers = SingleLiveEvent<List<Coords>>()
    /**
     * The coordinates of a clustered marker paired with the zoom computed in zoomClusterMarker.
     */
    val zoomSelectedCluster = SingleLiveEvent<Pair<Coords, Float>>()

    enum class LocationStatus {
        AVAILABLE,
        NOT_AVAILABLE
    }

    /**
     * Undoes what init and startBluetoothObserve set up. The RxJava interval keeps ticking until
     * it is disposed, so stopBluetoothObserve must run here.
     */
    override fun onCleared() {
        disconnectMedia()
        releaseStream()
        stopBluetoothObserve()
        super.onCleared()
    }

    private fun initStream() {
        // The trailing lambda logs a stream connection with true; playPauseStream logs the same
        // event with false.
        streamInteractor.setListeners(connectToServerSuccess, connectToSpeakerSuccess, onConnectError) {
            logEventTracker.logVoxConnectStream(it, true)
        }
    }

    /**
     * Disconnects before releasing the interactor.
     */
    private fun releaseStream() {
        streamInteractor.disconnect()
        streamInteractor.release()
    }

    /**
     * Only stops the stream. It logs the current room, if there is one, posts streamingEvent false
     * and disconnects; it never starts playback.
     */
    fun playPauseStream() {
        streamInteractor.getRoom()?.let { logEventTracker.logVoxConnectStream(it, false) }
        streamingEvent.postValue(false)
        streamInteractor.disconnect()
    }

    /**
     * The map and the unseen message box are requested separately. doneCallback travels through
     * applyQuery into updateMapLayers, so it is not called if no search text has been set yet.
     */
    fun initMap(uId: String?, doneCallback: (() -> Unit)? = null) {
        // Auto-play starts disabled in the bottom bar; isSyveFenMuseum only decides whether the
        // auto-play control is forced to show.
        mapInteractor.getMap(uId).applySchedulers().subscribeAsUsual(onSuccess = {
            val hiddenAutoPlay = settingsInteractor.isSyveFenMuseum
            bottomBarNavState.value = it.toBottomNavBarState(enableAutoPlay = false, forceShowAutoPlay = hiddenAutoPlay)
            mapState.value = it.toMapState()

            homeState.value = HomeState(it.home != null, it.home?.id ?: -1)
            // the search box's first text may have come before the map: load the layers now
            applyQuery(doneCallback = doneCallback)
        })

        mapInteractor.getMessageBoxUnseen(uId).applySchedulers().subscribeAsSilently {
            messageBoxState.value = it?.toMessageBoxState()
        }
    }

    /**
     * Reports the message box for uId as seen; nothing is posted back to the view.
     */
    fun messageBoxShown(uId: String?) {
        mapInteractor.setMessageBoxSeen(uId).applySchedulers().subscribeAsSilently()
    }


    fun initBranding() {
        mapInteractor.getBranding().applySchedulers().subscribeAsUsual(onSuccess = {
            brandingLiveData.value = it
        })
    }

    /**
     * isPoints is always true. isSpecialPoints follows the flag-points toggle, and isIndoor is
     * false when no map state is set. If either the bottom bar or the search text is missing, the
     * method returns without querying and doneCallback is dropped.
     */
    private fun applyQuery(showClustersIfExists: Boolean? = null, doneCallback: (() -> Unit)? = null) {
        val listModesState = this.bottomBarNavState.value ?: return
        val searchState = this.searchState.value ?: return
        val mapState = this.mapState.value
        // Example: flag points on, search "cafe" and an INDOOR map give MapQuery(isPoints = true,
        // isSpecialPoints = true, queryText = "cafe", isIndoor = true).
        val searchQuery = listModesState.run {
            MapQuery(isPoints = true, isSpecialPoints = isFlagPoints, queryText = searchState, isIndoor = MapSdk.INDOOR == mapState?.mapSdk)
        }
        updateMapLayers(searchQuery, showClustersIfExists, doneCallback)
    }

    /**
     * Runs the list request and the layer request in parallel with the same query. On the layer
     * result, auto-play keeps its previous shouldEnableAutoPlay, or starts from hasAutoplay when
     * there is none, and is then ANDed with hasAutoplay and the autoPlay setting. Example:
     * previous true, hasAutoplay true, setting false gives false.
     */
    fun updateMapLayers(query: MapQuery, showClustersIfExists: Boolean? = null, doneCallback: (() -> Unit)? = null) {
        // Both are declared before either subscription so that each onSuccess lambda can read the
        // other; the vars are read when a result arrives, not when they are captured.
        var itemsDisposable: Disposable? = null
        var layerDisposable: Disposable? = null
        // Replaces the list header and groups whole; expandLevelId is not carried over.
        itemsDisposable = mapInteractor.getListGroupItemModes(query).applySchedulers().subscribeAsUsual(onSuccess = {
            listModeState.value = MapListState(it.header, it.groups)
            invokeDoneIfNeeded(doneCallback, itemsDisposable, layerDisposable)
        })

        // The copy calls swap only the lists, so level positions and zoom positions survive a
        // reload. Clusters are shown only when showClustersIfExists is true and the markers'
        // current level (0 when unset) has clusters. levelId falls back to -1 when the level
        // position is past the end of the new levels.
        layerDisposable = mapInteractor.getMapLayers(query).applySchedulers().subscribeAsUsual(onSuccess = {
            val levels = it.levels
            val markers = it.markers
            val cards = it.cards
            val clusters = it.clusters
            cardsState.value = cardsState.value?.copy(list = cards) ?: MapCardsState(cards)
            levelsState.value = levelsState.value?.copy(list = levels) ?: MapLevelsState(levels)
            if (showClustersIfExists == true && levelHasCluster(markersState.value?.levelPosition ?: 0, clusters))
                markersState.value =
                    markersState.value?.copy(list = markers, showClusters = true, clusters = clusters)
                        ?: MapMarkersState(markers, showClusters = true, clusters = clusters)
            else
                markersState.value =
                    markersState.value?.copy(list = markers, showClusters = false, clusters = clusters)
                        ?: MapMarkersState(list = markers, showClusters = false, clusters = clusters)

            updateMarkersZoom()
            val uid = it.uid
            val levelId = levels.getOrNull(levelsState.value?.levelPosition ?: 0)?.levelId ?: -1
            val hasBeacon = levels.any { level -> level.hasBeacon }
            val autoPlayEnabled = settingsInteractor.autoPlay
            val hasAutoplay = bottomBarNavState.value?.hasAutoplay ?: false
            val hasConfirmation = autoPlayState.value?.copy()?.hasConfirmation ?: false
            val shouldEnableAutoPlay = (autoPlayState.value?.shouldEnableAutoPlay ?: hasAutoplay)
                .let { shouldEnableAutoPlay -> shouldEnableAutoPlay && hasAutoplay && autoPlayEnabled }
            autoPlayState.value = AutoPlayState(uid, levelId, shouldEnableAutoPlay, hasConfirmation, hasBeacon)

            invokeDoneIfNeeded(doneCallback, itemsDisposable, layerDisposable)
        })
    }

    // The callback runs only once both the list and the layer subscriptions have finished
    private fun invokeDoneIfNeeded(doneCallback: (() -> Unit)?, vararg disposables: Disposable?) {
        // A disposable that is still null counts as unfinished.
        if (doneCallback != null && disposables.all { it?.isDisposed ?: false })
            doneCallback.invoke()
    }

    /**
     * Emits nothing if either state is missing or the markers' level position is past the end.
     * Example: with 3 levels, position 3 emits nothing and position 2 emits the third level's box.
     */
    private fun updateMarkersZoom() {
        val levels = this.levelsState.value ?: return
        val markersLevel = this.markersState.value?.levelPosition ?: return
        if (levels.list.isNotEmpty() && markersLevel < levels.list.size) {
            zoomToMarkers.value = levels.list[markersLevel].levelBoundingBox
        }
    }

    /**
     * Toggles the flag and re-queries. With no bottom bar state, neither step does anything.
     */
    fun changeFlagPointsState() {
        bottomBarNavState.value?.run { bottomBarNavState.value = copy(isFlagPoints = !isFlagPoints) }
        applyQuery()
    }

    /**
     * Repeating the current text returns before the idling counter is incremented. The first
     * argument to applyQuery is text.isBlank(), so clearing the search asks for clusters to be
     * shown again if the level has them.
     */
    fun changeSearchState(text: String = "") {
        if (searchState.value == text)
            return
        this.searchState.value = text
        CountingIdlingResourceSingleton.increment()
        applyQuery(text.isBlank(), ChangeSearchStateCallback)
    }

    /**
     * Does nothing while autoPlayState is null.
     */
    fun updateAutoPlayConfirmation(isConfirmed: Boolean) {
        autoPlayState.value = autoPlayState.value?.copy(
            hasConfirmation = isConfirmed
        )
    }

    /**
     * Flips shouldEnableAutoPlay and returns when there is no auto-play state yet.
     */
    fun changeAutoplayState() {
        val autoPlayEnabled = !(autoPlayState.value?.shouldEnableAutoPlay ?: return)
        autoPlayState.value = autoPlayState.value?.copy(
            shouldEnableAutoPlay = autoPlayEnabled
        )
    }

    /**
     * Flips only when auto-play is on, so repeated calls leave it off.
     */
    fun stopAutoPlay() {
        val autoPlayEnabled = autoPlayState.value?.shouldEnableAutoPlay ?: return
        if (autoPlayEnabled)
            changeAutoplayState()
    }

    /**
     * Flips only when auto-play is off, so repeated calls leave it on.
     */
    fun startAutoPlay() {
        val autoPlayEnabled = autoPlayState.value?.shouldEnableAutoPlay ?: return
        if (!autoPlayEnabled)
            changeAutoplayState()
    }

    fun changeMapLevel(position: Int) {
        // A negative position is logged and ignored; a position past the end leaves the level
        // title unchanged but still updates the other states.
        if (position < 0) {
            Log.e("Level", "index of levels can't be < 0")
            return
        }
        // Taken before mapState changes and compared at the end, to tell whether the move crossed
        // between an indoor and a non-indoor map.
        val wasIndoor = MapSdk.INDOOR == mapState.value?.mapSdk
        // Copies the level's title, and its type when that differs from the map's. Nothing changes
        // if mapState is null or the position has no level.
        levelsState.value?.list?.getOrNull(position)?.let { level ->
            mapState.value?.copy(levelTitle = level.title)
                ?.run { if (level.type != mapState.value?.mapSdk) copy(mapSdk = level.type) else this }
                ?.also { mapState.value = it }
        }
        // The selection is cleared on every accepted call, even for the level already shown.
        markerSelectionState.value = MapMarkerSelectionState()

        // Each state below is rewritten only when its own position differs. A null state stays
        // null, because copy is called through a safe call.
        if (levelsState.value == null || position != levelsState.value?.levelPosition)
            levelsState.value = levelsState.value?.copy(levelPosition = position)

        if (markersState.value == null || position != markersState.value?.levelPosition) {
            // levelHasCluster is false for null clusters, so the !! branch is reached only when
            // markersState holds a value.
            if (levelHasCluster(position, markersState.value?.clusters))
                markersState.value = markersState.value?.copy(levelPosition = position, showClusters = true)!!
            else
                markersState.value = markersState.value?.copy(levelPosition = position, showClusters = false)
            // Re-zooms only when the markers actually moved level.
            updateMarkersZoom()
        }

        if (cardsState.value == null || position != cardsState.value?.levelPosition)
            cardsState.value = cardsState.value?.copy(levelPosition = position)

        // Falls back to -1 when the position has no level, and auto-play is given that id.
        val levelId = levelsState.value?.list?.getOrNull(position)?.levelId ?: -1
        if (autoPlayState.value == null || levelId != autoPlayState.value?.levelId)
            autoPlayState.value = autoPlayState.value?.copy(levelId = levelId)
        // the query's special points depend on the map's type
        if (wasIndoor != (MapSdk.INDOOR == mapState.value?.mapSdk)) applyQuery(markersState.value?.showClusters)
    }

    /**
     * Toggles rather than sets, so calling it while the list is already open closes the list.
     */
    fun openMapList() {
        changeMapListState()
        mapInteractor.logPopmActionEvent("list_view")
    }

    /**
     * Also a toggle; only the logged action name differs from openMapList.
     */
    fun closeMapList() {
        changeMapListState()
        mapInteractor.logPopmActionEvent("map_view")
    }

    fun logCameraEvent() {
        mapInteractor.logPopmActionEvent("camera")
    }

    /**
     * Inverts list mode through the two-argument overload; does nothing without bottom bar state.
     */
    fun changeMapListState() {
        bottomBarNavState.value?.let {
            changeMapListState(!it.isListMode)
        }
    }

    /**
     * Joins the stream room with the installation id from AppResourceRepository.
     */
    fun enterRoom(activity: Activity) {
        streamInteractor.enterRoom(activity, resourceRepository.installationId)
    }

    /**
     * List mode is flipped only when it differs from show. expandLevelId is applied even when the
     * mode is unchanged, but only if list data has already loaded.
     */
    fun changeMapListState(show: Boolean, expandLevelId: Int? = null) {
        bottomBarNavState.value?.run {
            if (isListMode != show)
                bottomBarNavState.value = copy(isListMode = !isListMode)

            expandLevelId?.let {
                listModeState.value?.run {
                    listModeState.value = copy(expandLevelId = it)
                }
            }
        }
    }

    /**
     * Posts to the main looper because LiveData.setValue, used by the overload it calls, must run
     * on the main thread.
     */
    fun changeMapListState(show: Boolean, delay: Long) {
        Handler(Looper.getMainLooper()).postDelayed({ changeMapListState(show) }, delay)
    }

    /**
     * Inverts the levels list visibility; does nothing without bottom bar state.
     */
    fun changeLevelsListState() {
        bottomBarNavState.value?.let {
            changeLevelsListState(!it.isLevels)
        }
    }

    fun changeLevelsListState(show: Boolean) {
        bottomBarNavState.value?.run {
            if (isLevels != show)
                bottomBarNavState.value = copy(isLevels = show)
        }
    }

    /**
     * Header items have no numeric id, so -1 is passed with HEADER_POINT.
     */
    fun openDetails(item: HeaderItem) {
        openDetailsPageEvent.value = OpenDetailsState(-1, item.uid, MarkerEnum.HEADER_POINT)
    }

    fun openDetails(item: ItemList) {
        openDetailsPageEvent.value = OpenDetailsState(item.id, item.uid, item.type)
    }

    /**
     * A marketplace link open is logged only for MARKETPLACE_PRODUCT cards that have both a link
     * and a mktadvId. The details event is sent for every card.
     */
    fun openDetails(item: MapCard) {
        val itemId = item.id
        val type = item.type
        val uid = item.uid
        val link = item.link
        item.mktadvId?.let {
            if (link != null && type == MarkerEnum.MARKETPLACE_PRODUCT) {
                logEventTracker.logMarketPlaceLinkOpen(it, itemId)
            }
        }
        openDetailsPageEvent.value = OpenDetailsState(itemId, uid, type, link)
    }

    /**
     * Opens the details first, then logs the click.
     */
    fun clickOnCard(item: MapCard) {
        openDetails(item)
        mapInteractor.logPopmActionEvent("click_on_card")
    }

    /**
     * Sends nothing until both the map and the levels are loaded, because it goes through
     * poiEvent.
     */
    fun poiAudioFirebaseEvent(operation: String, source: String, position: Int, itemId: Int, itemName: String) {
        poiEvent { map, level ->
            logEventTracker.logPointAudio(
                operation = operation,
                source = source,
                position = position,
                popmapId = map.mapId,
                popmapName = map.mapName,
                levelId = level.levelId,
                levelName = level.levelName,
                poiId = itemId,
                poiName = itemName,
                appLang = resourceRepository.appLang,
                installationId = resourceRepository.installationId
            )
        }
    }

    /**
     * Goes through poiEvent, so it is logged against the current map and level, or not at all.
     */
    fun poiImageFirebaseEvent(itemId: Int, itemName: String, imageId: Long?) {
        poiEvent { map, level ->
            logEventTracker.logPointImage(
                popmapId = map.mapId,
                popmapName = map.mapName,
                levelId = level.levelId,
                levelName = level.levelName,
                poiId = itemId,
                poiName = itemName,
                imageId = imageId,
                appLang = resourceRepository.appLang,
                installationId = resourceRepository.installationId
            )
        }
    }

    /**
     * Also called from selectMarkerByCard's background callable, not only from the view.
     */
    fun poiCardOpenFirebaseEvent(itemId: Int, itemName: String) {
        poiEvent { map, level ->
            logEventTracker.logPointCardOpen(
                popmapId = map.mapId,
                popmapName = map.mapName,
                levelId = level.levelId,
                levelName = level.levelName,
                poiId = itemId,
                poiName = itemName,
                appLang = resourceRepository.appLang,
                installationId = resourceRepository.installationId
            )
        }
    }

    fun poiLevelSwitchFirebaseEvent(itemId: Int, itemName: String) {
        poiEvent { map, level ->
            logEventTracker.logPointLevelSwitch(
                popmapId = map.mapId,
                popmapName = map.mapName,
                levelId = level.levelId,
                levelName = level.levelName,
                poiId = itemId,
                poiName = itemName,
                appLang = resourceRepository.appLang,
                installationId = resourceRepository.installationId
            )
        }
    }

    fun poiLevelSwitchMarkerFirebaseEvent(itemId: Int, itemName: String) {
        poiEvent { map, level ->
            logEventTracker.logPointLevelSwitchMarker(
                popmapId = map.mapId,
                popmapName = map.mapName,
                levelId = level.levelId,
                levelName = level.levelName,
                poiId = itemId,
                poiName = itemName,
                appLang = resourceRepository.appLang,
                installationId = resourceRepository.installationId
            )
        }
    }

    /**
     * The current level is taken as list[levelPosition] without a range check, so a position past
     * the end throws instead of skipping the event.
     */
    fun poiEvent(callback: (map: MapState, level: MapLevel) -> Unit) {
        mapState.value?.let { map ->
            levelsState.value?.let { levels ->
                callback.invoke(map, levels.list[levels.levelPosition])
            }
        }
    }

    /**
     * num must parse as an Int, or toInt throws. An empty string is ignored, and a point that is
     * not found leaves the page closed.
     */
    fun selectMarkerByNum(num: String) {
        if (num.isEmpty())
            return

        mapInteractor.getPointByNum(num.toInt()).subscribeAsUsual(onSuccess = {
            it?.run {
                openDetailsPageEvent.value =
                    OpenDetailsState(id, uid, MarkerEnum.POINT)
            }
        })
    }

    /**
     * An empty area yields -1, and selectMarker(-1) then clears any current selection.
     */
    fun selectMarker(x: Double, y: Double) {
        Maybe.fromCallable { nearestMarkerId(x, y) }.applySchedulers().subscribeAsUsual {
            selectMarker(it)
        }
    }

    private fun nearestMarkerId(x: Double, y: Double): Int {
        // Pins are laid out with lng across and lat down, so x is the lng
        val coords = Coords(y, x)

        // Only the markers of the current level are searched; with no marker state the list is
        // empty and the result is -1.
        val markers = markersState.value?.run { list[levelPosition] } ?: emptyList()
        // Example: markers at distances 25 and 60 give the id of the first; a single marker at 60
        // gives -1.
        val marker = markers
            .filter { it.coords != null }
            .minByOrNull { MapUtils.distanceIndoor(coords, it.coords!!) }

        // Only a marker closer than 40 to the touched point counts as hit
        return marker?.takeIf { MapUtils.distanceIndoor(coords, it.coords!!) < 40.0 }?.id ?: -1
    }

    /**
     * Dispatches on the MarkerEnum name. Any other title, including null, clears both the product
     * and the point selection.
     */
    fun selectMarker(mapTitle: String?, mapMarkerId: Int) {
        if (mapTitle == MarkerEnum.POINT.name || mapTitle == MarkerEnum.STAR_POINT.name
            || mapTitle == MarkerEnum.HOME_POINT.name || mapTitle == MarkerEnum.USER_POINT.name
        )
            selectMarker(mapMarkerId)
        else if (mapTitle == MarkerEnum.MARKETPLACE_PRODUCT.name || mapTitle == MarkerEnum.PRODUCT.name)
            selectProductMarker(mapMarkerId)
        else if (mapTitle == MarkerEnum.CLUSTER.name)
            zoomClusterMarker(mapMarkerId)
        else {
            selectProductMarker(-1)
            selectMarker(-1)
        }
    }

    /**
     * Each level's cluster map goes from a zoom key to the markers drawn at that zoom. The first
     * entry that contains the marker decides its coordinates. postValue is used because the
     * callable may run off the main thread.
     */
    fun zoomClusterMarker(mapMarkerId: Int) {
        val cluster: Single<Unit> = Single.fromCallable {
            val clusters = markersState.value
                ?.run { clusters[levelPosition] } ?: return@fromCallable

            clusters.toMutableMap().apply {
                for (marker in this.entries) {
                    if (marker.value.find { it.id == mapMarkerId } != null) {
                        // Zoom just past the deepest cluster level so the marker shows on its own
                        val zoom = this.keys.toSet().sortedWith(ZoomClusterComparator()).last().toFloat() + 0.4f
                        zoomSelectedCluster.postValue(marker.value.find { it.id == mapMarkerId }?.coords!! to zoom)
                        markersState.postValue(markersState.value!!.copy(showClusters = false))
                        break
                    }
                }
            }
        }
        cluster.applySchedulers().subscribeAsUsual(onSuccess = ZoomClusterMarkerCallback)
    }

    /**
     * indexOfFirst gives -1 when no level has this id. With no levels loaded the callable throws,
     * so the chain ends in an error and changeMapLevel is never reached.
     */
    fun selectLevel(levelId: Int) {
        val selectionState = Single.fromCallable {
            val levels = levelsState.value
                ?: throw IllegalStateException("Can't find level with current level id")
            levels.list.indexOfFirst { it.levelId == levelId }
        }
            .filter(SelectLevelFilter)

        selectionState.applySchedulers().subscribeAsUsual {
            changeMapLevel(it)
        }
    }

    /**
     * Re-selecting the current marker returns at once, and onComplete is not called in that case.
     * The card position is the first card on the current level with the marker's id, or -1.
     * Example: card ids [7, 12, 3] and id 12 give cardPosition 1.
     */
    fun selectMarker(mapMarkerId: Int, delay: Long = 1L, onComplete: (() -> Unit)? = null) {
        if (markerSelectionState.value != null && mapMarkerId == markerSelectionState.value?.markerId)
            return

        val selection = Single.fromCallable {
            val cardPosition = cardsState.value?.let { cardsState ->
                var position = -1
                for ((index, mapCard) in cardsState.list[cardsState.levelPosition].withIndex()) {
                    if (mapCard.id == mapMarkerId) {
                        position = index
                        break
                    }
                }
                position
            } ?: -1

            val marker = markersState.value?.run {
                list[levelPosition].find { it.id == mapMarkerId }
            }
            // coords and type are null when the id matches a card but no marker; the selection
            // still keeps the card position.
            MapMarkerSelectionState(
                coords = marker?.coords,
                cardPosition = cardPosition,
                markerId = mapMarkerId,
                type = marker?.type
            )
        }.delay(delay, TimeUnit.MILLISECONDS)

        selection.applySchedulers().subscribeAsUsual(SelectMarkerCompletionCallback(onComplete), onSuccess = {
            markerSelectionState.postValue(it)
            onComplete?.invoke()
        })
    }

    /**
     * cardPosition must exist on the current level's card list, or the indexing throws. The
     * card-open event is logged before the selection is posted.
     */
    fun selectMarkerByCard(cardPosition: Int) {
        if (markerSelectionState.value != null && cardPosition == markerSelectionState.value?.cardPosition)
            return

        val selection = Single.fromCallable {
            val card = cardsState.value?.run { list[levelPosition][cardPosition] }

            MapMarkerSelectionState(
                coords = card?.coords,
                cardPosition = cardPosition,
                markerId = card?.id ?: -1,
                type = card?.type,
            ).also {
                val itemId = card?.id
                val itemName = card?.name

                if (itemId != null && itemName != null)
                    poiCardOpenFirebaseEvent(itemId, itemName)
            }
        }

        selection.applySchedulers().subscribeAsUsual(onSuccess = {
            markerSelectionState.postValue(it)
        })
    }

    /**
     * get throws when cardPosition is outside productCards. With no product state, the selection
     * has markerId -1 and no coordinates.
     */
    fun selectProductByCard(cardPosition: Int) {
        if (markerSelectionState.value != null && cardPosition == markerSelectionState.value?.cardPosition)
            return

        val selection = Single.fromCallable {
            val card = productsMapState.value?.productCards?.get(cardPosition)

            MapMarkerSelectionState(
                coords = card?.coords,
                cardPosition = cardPosition,
                markerId = card?.id ?: -1,
                type = card?.type,
            )
        }

        selection.applySchedulers().subscribeAsUsual(onSuccess = {
            markerSelectionState.postValue(it)
        })
    }

    /**
     * For duplicate ids the card search takes the first match but the marker search takes the last
     * (findLast).
     */
    private fun selectProductMarker(mapMarkerId: Int) {
        if (markerSelectionState.value != null && mapMarkerId == markerSelectionState.value?.markerId)
            return

        val selection = Single.fromCallable {
            val cardPosition = productsMapState.value?.let { productsState ->
                var position = -1
                for ((index, mapCard) in productsState.productCards.withIndex()) {
                    if (mapCard.id == mapMarkerId) {
                        position = index
                        break
                    }
                }
                position
            } ?: -1

            val marker = productsMapState.value?.run {
                productMarkers.findLast { it.id == mapMarkerId }
            }
            MapMarkerSelectionState(
                coords = marker?.coords,
                cardPosition = cardPosition,
                markerId = mapMarkerId,
                type = marker?.type
            )
        }

        selection.applySchedulers().subscribeAsUsual(onSuccess = {
            markerSelectionState.postValue(it)
        })
    }

    /**
     * The first tick comes at once, then one every 15 seconds on the io scheduler, hence
     * postValue.
     */
    fun startBluetoothObserve() {
        disposableBluetoothObserve =
            ObservableInterval(0, 15, TimeUnit.SECONDS, Schedulers.io()).subscribe {
                autoPlayPopupBluetoothState.postValue(true)
            }
    }

    private fun stopBluetoothObserve() {
        disposableBluetoothObserve?.dispose()
    }

    /**
     * Starting playback disconnects a live stream first. The card's first audio is used, so audios
     * must not be empty.
     */
    fun playPause(it: MapCard, play: Boolean) {
        if (play && streamInteractor.isConnectedOrConnecting())
            streamInteractor.disconnect()

        val action = if (play) "play" else "pause"
        poiAudioFirebaseEvent(action, "card", 0, it.id, it.name)

        val audio = it.audios[0]

        val track = Track(
            it.id, audio.audioTitle, audio.audioPath,
            audio.audioUrl, audio.audioSize, audio.audioCoverImage
        )
        media.playPause(track, play)
    }

    /**
     * The play or pause action is logged only while the track is stopped at progress 0; nothing is
     * logged before the first player state arrives.
     */
    fun playPause(play: Boolean) {
        playerState.value?.let { state ->
            if (!state.isPlaying && state.progress == 0) {
                val action = if (play) "play" else "pause"
                poiAudioFirebaseEvent(action, "swipable", 0, state.id, state.title)
            }
        }

        media.playPause(play)
    }

    private fun connectMedia() {
        // Every playback change from the media session is turned into an AudioTrackState and
        // pushed to playerState.
        media.registerCallback(object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                super.onPlaybackStateChanged(state)
                updatePlayer(state.toAudioTrackState())
            }
        })
        media.connect()
    }

    private fun disconnectMedia() {
        media.stop()
        media.disconnect()
    }

    /**
     * A null title becomes an empty string.
     */
    private fun updatePlayer(state: AudioTrackState) {
        playerState.value = state.run {
            AudioPlayerState(id, title.orEmpty(), isPlaying, isPreparing, duration, progress, true)
        }
    }

    /**
     * A live stream has no track id or known length, so it is shown as id -1 with duration
     * Int.MAX_VALUE. Auto-play is also turned off.
     */
    private val connectToServerSuccess: (String) -> Unit = {
        streamingEvent.postValue(true)
        streamState.postValue(
            AudioPlayerState(
                -1, it, true, false, Int.MAX_VALUE, 0, true
            )
        )
        stopAutoPlay()
    }


    private val connectToSpeakerSuccess: (String) -> Unit = ConnectToSpeakerSuccessCallback

    /**
     * Same shape as the success state, but not playing and with the last flag false; auto-play is
     * left as it was.
     */
    private val onConnectError: (String) -> Unit = {
        streamingEvent.postValue(false)
        streamState.postValue(
            AudioPlayerState(
                -1, it, false, false, Int.MAX_VALUE, 0, false
            )
        )
    }

    /**
     * Must stay below connectToServerSuccess, connectToSpeakerSuccess and onConnectError, because
     * Kotlin runs initializers in source order and initStream passes those three values.
     */
    init {
        connectMedia()
        initStream()
    }

    fun createUserPoi(coordinate: Coords?, name: String, description: String) {
        // The query is re-run right away so the map and list reload their layers.
        mapInteractor.createUserPoi(coordinate, name, description)
        applyQuery()
    }

    fun reUpdateEverything() {
        // Re-runs the current query with no cluster request and no done callback.
        applyQuery()
    }

    /**
     * A null bottom bar state stays null.
     */
    fun changeNumPadState(show: Boolean) {
        val numPadState = bottomBarNavState.value
        bottomBarNavState.value = numPadState?.copy(isNumPad = show)
    }

    fun updateAdvertSpotByCoord(coords: Coords) {
        // A found spot opens its dialog; any error dismisses the current one.
        val disposable = mapInteractor.findAdvertSpotByCoords(coords)
            .applySchedulers()
            .subscribe(
                { updateAdvertSpotState(it) },
                { dismissAdvertSpotState() },
            )
        disposable.connectToSubscriptions()
    }

    fun updateAdvertSpotState(advertSpotItem: AdvertSpotItem) {
        // Posting the item already held is skipped, so the same spot does not reopen the dialog.
        if (advertSpotState.value?.advertSpotItem == advertSpotItem) return

        val state = AdvertSpotState(advertSpotItem, showDialog = true)
        advertSpotState.postValue(state)
    }

    fun dismissAdvertSpotState() {
        val advertSpotState = this.advertSpotState.value
        // Keeps the current item and only hides the dialog; with no state, an empty hidden state
        // is posted.
        val state = advertSpotState?.copy(showDialog = false) ?: AdvertSpotState(null, false)
        this.advertSpotState.postValue(state)
    }

    fun handleZoomChanges(zoomLevel: Float) {
        // The cluster work runs inside a Completable, so updateMarkersForZoomLevel has to post its
        // results rather than set them.
        val completable = Completable.fromAction {
            markersState.value?.let {
                updateMarkersForZoomLevel(it, zoomLevel)
            }
        }
        completable.applySchedulers().subscribeAsSilently()
    }

    private fun updateMarkersForZoomLevel(
        state: MapMarkersState,
        zoomLevel: Float,
        forceUpdateClusters: Boolean = false
    ) {
        // levelPosition must index into clusters, or this throws.
        val clusters = state.clusters[state.levelPosition]
        val sortedZoomList = clusters.keys.toSet().sortedWith(UpdateMarkersZoomComparator())

        // Clusters are hidden while searching or when zoomed in past the deepest cluster level
        if (!searchState.value.isNullOrEmpty() || (zoomLevel >= (sortedZoomList.lastOrNull() ?: 14))) {
            if (state.showClusters)
                markersState.postValue(state.copy(showClusters = false))
            return
        }

        // Takes the key nearest the zoom and moves one up when the zoom is past it. Example: keys
        // 10, 12, 14 and zoom 11.3 pick 12; zoom 12.4 picks 13. With no keys the early return
        // above fires at zoom 14 or more, and this returns otherwise.
        val clusterPosition =
            sortedZoomList.minByOrNull { (it - zoomLevel).absoluteValue }?.let {
                if (zoomLevel <= it) it else it + 1
            } ?: return

        // Skips reposting when clusters already show at this position, unless forceUpdateClusters
        // is set.
        if (!forceUpdateClusters && state.clustersZoomPosition == clusterPosition && state.showClusters) {
            return
        }

        markersState.postValue(state.copy(clustersZoomPosition = clusterPosition, showClusters = true))

        // Showing clusters clears the marker selection.
        selectMarker(-1)
    }

    private fun levelHasCluster(levelPosition: Int, clusters: List<Map<Int, List<MapMarker>>>?): Boolean {
        // True only when the list exists, levelPosition is in range and that level's map is not
        // empty.
        return clusters?.isNotEmpty() == true && clusters.getOrNull(levelPosition)?.isNotEmpty() == true
    }


    var updateProductDisposable: Disposable? = null
    fun updateProducts() {
        // Disposing the previous request means only the latest call can update the products.
        updateProductDisposable?.dispose()
        val single = mapInteractor.getPopmapProducts()
            .run { delay(3000, TimeUnit.MILLISECONDS) }
            .map { (markers, cards) ->
                val isClusterNotVisible = markersState.value?.showClusters?.not() ?: false
                // Read after the 3000 ms delay. Products come through only when markersState
                // exists and clusters are hidden; otherwise both lists are empty.
                return@map ((if (isClusterNotVisible) markers else null) ?: emptyList()) to
                        ((if (isClusterNotVisible) cards else null) ?: emptyList())
            }

        updateProductDisposable = single.applySchedulers().subscribeAsSilently(
            onSuccess = { (productMarkers, productCards) ->
                productsMapState.value = MarketPlaceProductsState(productMarkers, productCards)
            })
    }

    fun actionForReview() {

        // Needs at least 4 counted actions, not 3, and the settings must allow a review.
        if (settingsInteractor.reviewActionCount() > 3
            && settingsInteractor.isReviewPossible()
        ) openRequestReview.value = true
    }

    fun updateGpsStatus(status: LocationStatus) {
        gpsStatusState.value = status
    }

    fun navigationChanged(navState: NavigationState?) {
        // Any state other than NONE, including null, stops auto-play.
        if (navState != NavigationState.NONE)
            stopAutoPlay()
    }

}
