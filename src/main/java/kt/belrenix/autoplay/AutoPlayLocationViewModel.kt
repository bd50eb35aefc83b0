/*
 * Plays audio tied to where the user is, using either GPS locations or Bluetooth beacons.
 * startObserving connects the media helper and asks the interactor to prepare points for a uid and
 * level; the result picks whether location or beacon updates are observed. Each update is matched
 * to the closest item, which is published through autoPlayItemState and sent to the media helper.
 * The preparation, location and beacon subscriptions are each held in their own field, replaced
 * when restarted and all released by stopObserving, which onCleared also runs.
 */
package kt.belrenix.autoplay

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.player.musicservice.MediaBrowserHelper
import com.player.musicservice.players.Track
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.BeaconType
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kt.belrenix.appmodels.mapflow.autoplay.model.AutoPlayBeacon
import kt.belrenix.appmodels.mapflow.autoplay.model.AutoPlayItem
import kt.belrenix.appmodels.mapflow.autoplay.model.AutoPlayLocation
import kt.belrenix.common.BaseViewModel
import kt.belrenix.common.schedulers.SchedulersProvider

class AutoPlayLocationViewModel @Inject constructor(
    private val media: MediaBrowserHelper,
    private val autoPlayInteractor: AutoPlayLocationInteractor,
    override val schedulers: SchedulersProvider
) : BaseViewModel(schedulers) {

    /**
     * Each of these three fields holds the live subscription of one stage, so that starting that
     * stage again disposes the previous one first.
     */
    private var bluetoothDisposable: Disposable? = null
    private var locationDisposable: Disposable? = null
    private var prepareDisposable: Disposable? = null
    /**
     * The GPS path sets this with postValue from an io-thread callback, while the beacon path
     * assigns value directly.
     */
    val autoPlayItemState = MutableLiveData<AutoPlayItem>()
    val autoPlayUid = MutableLiveData<String>()
    val autoPlayInfo = MutableLiveData<String>()

    fun isAutoPlayWorking(): Boolean = autoPlayInteractor.isAutoPlayWorking()

    override fun onCleared() {
        super.onCleared()
        stopObserving()
    }

    /**
     * The prepared result is a triple: first is the autoplay type, second a label shown with that
     * type's info, third the items to match against. A type other than USE_GPS or USE_BLUETOOTH
     * starts no observing.
     */
    fun startObserving(uid: String, levelId: Int) {
        media.connect()
        prepareDisposable?.dispose()
        prepareDisposable = subscribeAsUsual(
            applySchedulers(autoPlayInteractor.prepareAutoPlayPoints(uid, levelId)),
            onSuccess = {
                autoPlayUid.postValue(uid)
                val infoText = it.second + " using " + it.first.info
                autoPlayInfo.postValue(infoText)
                Log.i("auto", it.second + " using " + it.first.info)
                Log.i("auto", "startObserving " + uid + " + level " + levelId)
                when (it.first) {
                    AutoPlayLocationInteractor.AutoPlayType.USE_GPS -> {
                        startLocationObserving(it.third)
                    }
                    AutoPlayLocationInteractor.AutoPlayType.USE_BLUETOOTH -> {
                        startBeaconsObserving(it.third)
                    }
                    else -> {}
                }
            }
        )
    }

    /**
     * Playback is stopped and cleared before the subscriptions are dropped, and beacon scanning is
     * also stopped on the interactor, not only unsubscribed.
     */
    fun stopObserving() {
        media.stop()
        media.clearAutoPlay()
        prepareDisposable?.dispose()
        prepareDisposable = null
        locationDisposable?.dispose()
        locationDisposable = null
        autoPlayInteractor.stopBeaconObserving()
        bluetoothDisposable?.dispose()
        bluetoothDisposable = null
    }

    /**
     * Every location emitted starts a new closest-item lookup against the same prepared items.
     */
    private fun startLocationObserving(items: List<AutoPlayItem>) {
        locationDisposable?.dispose()
        locationDisposable = subscribeAsUsual(
            applySchedulers(autoPlayInteractor.startLocationObserving(), Schedulers.io(), Schedulers.io()),
            onSuccess = { findClosestTo(it, items) }
        )
    }

    /**
     * Only readings with negative rssi are kept, and throttleFirst lets through just the first
     * beacon in each two-second window, which limits how often lookups and playback changes
     * happen.
     */
    private fun startBeaconsObserving(items: List<AutoPlayItem>) {
        bluetoothDisposable?.dispose()
        bluetoothDisposable = subscribeAsUsual(
            applySchedulers(
                autoPlayInteractor.startBeaconsObserving()
                    .filter { it.rssi < 0 }
                    .throttleFirst(2, TimeUnit.SECONDS),
                Schedulers.io(),
                Schedulers.io()
            ),
            onSuccess = { findClosestTo(it, items) }
        )
    }

    /**
     * A GPS match goes to media.autoPlay, with the track fields copied one to one from the item.
     */
    private fun findClosestTo(autoPlayLocation: AutoPlayLocation, autoPlayItems: List<AutoPlayItem>) {
        subscribeAsUsual(
            applySchedulers(autoPlayInteractor.findClosestToLocation(autoPlayLocation, autoPlayItems), Schedulers.io(), Schedulers.io()),
            onSuccess = {
                autoPlayItemState.postValue(it)
                Log.i("auto", "findClosestTo " + it.id)
                media.autoPlay(
                    Track(
                        it.id,
                        it.title,
                        it.path,
                        it.url,
                        it.size,
                        it.coverPath
                    )
                )
            }
        )
    }

    /**
     * A beacon match goes to media.play with a start position instead of autoPlay.
     */
    private fun findClosestTo(autoPlayBeacon: AutoPlayBeacon, autoPlayItems: List<AutoPlayItem>) {
        subscribeAsUsual(
            applySchedulers(autoPlayInteractor.findClosestToBeacon(autoPlayBeacon, autoPlayItems)),
            onSuccess = {
                autoPlayItemState.value = it
                // Lipsync beacons carry the start position in their major and minor values
                val beaconPosition = when (it.beacon?.type == BeaconType.lipsync.toString()) {
                    // The position is major times 1000 plus minor, so major "3" and minor "250"
                    // give 3250; a value that does not parse as an integer counts as 0.
                    true -> {
                        (autoPlayBeacon.major.toIntOrNull() ?: 0) * 1000 +
                                (autoPlayBeacon.minor.toIntOrNull() ?: 0)
                    }
                    // Beacons of any type other than lipsync start the track at position 0.
                    false -> {
                        0
                    }
                }
                media.play(
                    Track(
                        it.id,
                        it.title,
                        it.path,
                        it.url,
                        it.size,
                        it.coverPath
                    ),
                    beaconPosition
                )
            }
        )
    }
}
