/*
 * Loads the details of one map marker and manages its audio playback. loadData picks the
 * interactor query for the marker kind, and each query publishes its result to detailsLiveData.
 * When the item has audio, a playback callback is registered and the media browser connected
 * before the item is published. Matching playback states then flow into audioLiveData, and
 * onCleared disconnects the media browser.
 */
package io.belrenix.pop_app_android.v2.detailsflow

import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.lifecycle.MutableLiveData

import com.player.musicservice.MediaBrowserHelper
import com.player.musicservice.players.AudioTrackState
import com.player.musicservice.players.Track
import com.player.musicservice.players.toAudioTrackState

import io.belrenix.pop_app_android.interactors.DetailsInteractor
import io.belrenix.pop_app_android.repositories.AppResourceRepository
import io.belrenix.pop_app_android.repositories.AppSettingsRepository
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.belrenix.pop_app_android.v2.mapflow.viewstates.MapState

import javax.inject.Inject

import kt.LogEventFirebaseTracker
import kt.belrenix.appmodels.mapflow.model.AudioItem
import kt.belrenix.appmodels.mapflow.model.DetailsItem
import kt.belrenix.appmodels.mapflow.model.MapLevel
import kt.belrenix.appmodels.mapflow.model.MarkerEnum
import kt.belrenix.common.helpers.CountingIdlingResourceSingleton
import kt.belrenix.common.liveevents.SingleLiveEvent
import kt.belrenix.common.schedulers.SchedulersProvider

class DetailsViewModel @Inject constructor(
    scheduler: SchedulersProvider,
    private val media: MediaBrowserHelper,
    private val interactor: DetailsInteractor,
    private val resourceRepository: AppResourceRepository,
    private val appSettingsRepository: AppSettingsRepository,
    private val logEventTracker: LogEventFirebaseTracker,
) :
    BaseViewModel(scheduler) {
    /**
     * Latest playback state, set only for states whose id equals the loaded item's id.
     */
    val audioLiveData = MutableLiveData<AudioTrackState>()
    /**
     * Currently loaded item, null until a load succeeds; playback and analytics methods do nothing
     * while it is null.
     */
    val detailsLiveData = MutableLiveData<DetailsItem>()
    val joinTourConfirmationSingleLiveData = SingleLiveEvent<String>()

    /**
     * Disconnects the media browser before the base class clears, so the connection made by
     * connectMedia is released with the view model.
     */
    override fun onCleared() {
        disconnectMedia()
        super.onCleared()
    }

    /**
     * Builds a Track from the audio at index pos and hands it to the media helper with the play
     * flag. The track id is the item id, which is what the playback callback compares against. pos
     * must index audios, and that element must be an AudioItem, or the access or cast throws.
     */
    fun playPause(pos: Int, play: Boolean) {
        detailsLiveData.value?.let { item ->
            val audioItem = item.audios[pos] as AudioItem
            val track = Track(
                item.id,
                audioItem.audioTitle,
                audioItem.audioPath,
                audioItem.audioUrl,
                audioItem.audioSize,
                audioItem.audioCoverImage
            )
            media.playPause(track, play)
        }
    }

    /**
     * Increments the idling counter once, and each loader decrements it from its success callback.
     * Any other marker kind decrements at once so the count stays balanced. HOME_POINT and
     * HEADER_POINT ignore id.
     */
    fun loadData(uid: String, id: Int, markerEnum: MarkerEnum) {
        CountingIdlingResourceSingleton.increment()
        when (markerEnum) {
            MarkerEnum.POINT -> loadPoint(uid, id) { CountingIdlingResourceSingleton.decrement() }
            MarkerEnum.STAR_POINT -> loadStarPoint(
                uid,
                id
            ) { CountingIdlingResourceSingleton.decrement() }
            MarkerEnum.USER_POINT -> loadUserPoint(
                uid,
                id
            ) { CountingIdlingResourceSingleton.decrement() }
            MarkerEnum.HOME_POINT -> loadHomePoint(
                uid
            ) { CountingIdlingResourceSingleton.decrement() }
            MarkerEnum.HEADER_POINT -> loadHeaderPoint(
                uid,
            ) { CountingIdlingResourceSingleton.decrement() }
            else -> {
                CountingIdlingResourceSingleton.decrement()
            }
        }
    }

    /**
     * doOnSuccess runs before the subscriber's onSuccess, so media is connected before
     * detailsLiveData receives the item. doneBlock runs only after a successful result.
     */
    private fun loadPoint(uid: String, id: Int, doneBlock: (() -> Unit)? = null) {
        interactor.getPoint(uid, id).applySchedulers()
            .doOnSuccess { item ->
                if (item.hasAudio) connectMedia()
            }
            .subscribeAsUsual(onSuccess = { item ->
                detailsLiveData.value = item
                doneBlock?.invoke()
            })
    }

    /**
     * Same flow as loadPoint for the home item, queried by uid alone.
     */
    private fun loadHomePoint(uid: String, doneBlock: (() -> Unit)? = null) {
        interactor.getHome(uid).applySchedulers()
            .doOnSuccess { item ->
                if (item.hasAudio) connectMedia()
            }
            .subscribeAsUsual(onSuccess = { item ->
                detailsLiveData.value = item
                doneBlock?.invoke()
            })
    }

    /**
     * Same flow as loadPoint for the header item, queried by uid alone.
     */
    private fun loadHeaderPoint(uid: String, doneBlock: (() -> Unit)? = null) {
        interactor.getHeader(uid).applySchedulers()
            .doOnSuccess { item ->
                if (item.hasAudio) connectMedia()
            }
            .subscribeAsUsual(onSuccess = { item ->
                detailsLiveData.value = item
                doneBlock?.invoke()
            })
    }

    /**
     * Same flow as loadPoint for a star point.
     */
    private fun loadStarPoint(uid: String, id: Int, doneBlock: (() -> Unit)? = null) {
        interactor.getStarPoint(uid, id).applySchedulers()
            .doOnSuccess { item ->
                if (item.hasAudio) connectMedia()
            }
            .subscribeAsUsual(onSuccess = { item ->
                detailsLiveData.value = item
                doneBlock?.invoke()
            })
    }

    /**
     * Same flow as loadPoint for a user point.
     */
    private fun loadUserPoint(uid: String, id: Int, doneBlock: (() -> Unit)? = null) {
        interactor.getUserPoint(uid, id).applySchedulers()
            .doOnSuccess { item ->
                if (item.hasAudio) connectMedia()
            }
            .subscribeAsUsual(onSuccess = { item ->
                detailsLiveData.value = item
                doneBlock?.invoke()
            })
    }

    /**
     * The callback converts each playback state and keeps it only when its id equals the loaded
     * item's id. States for other tracks are dropped, and so is every state that arrives before an
     * item is set.
     */
    private fun connectMedia() {
        media.registerCallback(object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) {
                super.onPlaybackStateChanged(playbackState)
                val state = playbackState.toAudioTrackState()
                detailsLiveData.value?.let {
                    if (it.id == state.id) audioLiveData.value = state
                }
            }
        })
        media.connect()
    }

    private fun disconnectMedia() {
        media.disconnect()
    }

    /**
     * Forwards the seek position unchanged to the media helper.
     */
    fun seekTo(pos: Int) {
        media.seekTo(pos)
    }

    /**
     * Logs an open event with map, level, item, language and installation id. Only POINT and
     * STAR_POINT items produce an event; other kinds and a missing item log nothing.
     */
    fun poiOpenFirebaseEvent(map: MapState, level: MapLevel) {
        detailsLiveData.value?.apply {
            when (this.type) {
                MarkerEnum.POINT -> logEventTracker.logPointListOpen(
                    map.mapId,
                    map.mapName,
                    level.levelId,
                    level.levelName,
                    this.id,
                    this.name,
                    resourceRepository.appLang,
                    resourceRepository.installationId
                )
                MarkerEnum.STAR_POINT -> logEventTracker.logStarpointListOpen(
                    map.mapId,
                    map.mapName,
                    level.levelId,
                    level.levelName,
                    this.id,
                    this.name,
                    resourceRepository.appLang,
                    resourceRepository.installationId
                )
                else -> null
            }
        }
    }

    /**
     * Logs a star-point info click tagged with type for the loaded item, whatever its marker kind,
     * and does nothing before an item is loaded.
     */
    fun poiStarpointLinkFirebaseEvent(map: MapState, level: MapLevel, type: String) {
        detailsLiveData.value?.apply {
            logEventTracker.logStarpointInfoClick(
                type,
                map.mapId,
                map.mapName,
                level.levelId,
                level.levelName,
                this.id,
                this.name,
                resourceRepository.appLang,
                resourceRepository.installationId
            )
        }
    }

    /**
     * Exposes the isSyveFenMuseum setting as is.
     */
    fun overrideBackgroundBackArrow() = appSettingsRepository.isSyveFenMuseum

}
