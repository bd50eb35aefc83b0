/*
 * Chooses the stored points to auto-play for a level, then matches the user to one of them, either
 * from device location updates or from Bluetooth beacon ranging. prepareAutoPlayPoints picks the
 * mode from the level's points. Callers then pair startLocationObserving with
 * findClosestToLocation, or startBeaconsObserving with findClosestToBeacon. Both observing streams
 * report subscribe, dispose and error to autoPlayStateRepository, which backs isAutoPlayWorking
 * and its LiveData. Beacon ranging runs until stopBeaconObserving is called, because disposing the
 * stream only updates that state and does not stop ranging.
 */
package kt.belrenix.autoplay

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.RemoteException
import android.util.Log
import androidx.lifecycle.LiveData
import dagger.hilt.android.qualifiers.ApplicationContext
import io.belrenix.pop_app_android.storage.detailstorage.PopMapDetailsStorage
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.BeaconType
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Level
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kt.belrenix.appmodels.mapflow.autoplay.model.AutoPlayBeacon
import kt.belrenix.appmodels.mapflow.autoplay.model.AutoPlayItem
import kt.belrenix.appmodels.mapflow.autoplay.model.AutoPlayLocation
import kt.belrenix.appmodels.mapflow.model.Coords
import kt.belrenix.common.helpers.CircularMeanCalculator
import kt.belrenix.common.helpers.MapUtils
import kt.belrenix.common.locationmanagers.AndroidLocationManager
import kt.belrenix.common.locationmanagers.FusedLocationManager
import kt.belrenix.common.locationmanagers.RxLocationAttributes
import kt.belrenix.common.modeladapters.toAutoPLayItems
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.RangeNotifier
import org.altbeacon.beacon.Region

/**
 * There is one instance, so isObservingBeacons and bluetoothSource are shared by every caller of
 * the beacon methods.
 */
@Singleton
class AutoPlayLocationInteractor @Inject constructor(

    @ApplicationContext val context: Context,
    val storage: PopMapDetailsStorage,
    private val beaconManager: BeaconManager,
    private val bluetoothAdapter: BluetoothAdapter?,
    private var circularMeanCalculator: CircularMeanCalculator,
    private val autoPlayStateRepository: AutoPlayStateRepository,

    ) {

    /**
     * Start and stop both build their Region from this id, so the stop call names the same region
     * that was started.
     */
    private val uniqueId = "io.syvefen.beaconscanner"

    enum class AutoPlayType(val info: String) {
        USE_GPS("gps"),
        USE_BLUETOOTH("bluetooth")
    }

    /**
     * This becomes true only after startRangingBeacons returns without a RemoteException, and
     * stopBeaconObserving resets it, so ranging is not started twice.
     */
    private var isObservingBeacons: Boolean = false
    /**
     * A PublishSubject does not replay, so a subscriber only receives beacons ranged after it
     * subscribes; this code never completes it.
     */
    private var bluetoothSource = PublishSubject.create<AutoPlayBeacon>()

    /**
     * BeaconManager calls this for each ranging cycle. A null or empty collection gives a null
     * closest beacon, which is still sent as a placeholder, so subscribers keep seeing the current
     * Bluetooth state.
     */
    private val rangeNotifier = RangeNotifier { beacons: MutableCollection<Beacon>?, _: Region? ->
        // the strongest signal is taken as the closest beacon
        val closestBeacon = beacons?.maxByOrNull { it.rssi }
        bluetoothSource.onNext(closestBeacon.toAutoPlayBeacon(bluetoothAdapter?.isEnabled == true))
    }

    fun prepareAutoPlayPoints(uid: String, levelId: Int): Single<Triple<AutoPlayType, String, List<AutoPlayItem>>> {
        // Rejects -1 before any storage read.
        if (levelId == -1) return Single.error(IllegalStateException("Can't prepare auto play point for level == $levelId"))
        return Single.fromCallable {

            var level: Level? = null
            var title = ""
            // If the uid has no stored details or no level has this id, the title stays "" and the
            // points become an empty list.
            val levelPoints = storage.get(uid).let {
                level = it?.levels?.firstOrNull { lvl -> lvl.id == levelId }
                title = level?.title ?: ""
                level?.points
            }
            val pointsToPlay = levelPoints?.toAutoPLayItems(context) ?: listOf()

            // The mode depends only on the first point. If its beacon is null, or the list is
            // empty, the mode is GPS; otherwise it is Bluetooth, even when later points have no
            // beacon.
            val playingType = when (pointsToPlay.firstOrNull()?.beacon) {
                null -> AutoPlayType.USE_GPS
                else -> AutoPlayType.USE_BLUETOOTH
            }

            return@fromCallable Triple(playingType, title, pointsToPlay)
        }
    }

    fun startLocationObserving(): Observable<AutoPlayLocation> {

        val attr = RxLocationAttributes()

        // New managers are created on each call. The fused stream is tried first, and the Android
        // manager's stream is subscribed only if the fused one errors.
        val fusedLocationManager = FusedLocationManager(FusedLocationManager.getProviderClient(context))
        val androidLocationManager = AndroidLocationManager(AndroidLocationManager.getProviderClient(context))

        return fusedLocationManager.requestLocationUpdatesObservable(attr)
            .onErrorResumeNext(androidLocationManager.requestLocationUpdatesObservable(attr))
            .map { AutoPlayLocation(it, true) }
            .doOnSubscribe {
                Log.e("AndroidLocationManager", "doOnSubscribe")
                // Marks auto-play as working when the chain is subscribed. Dispose and error clear
                // the mark again.
                autoPlayStateRepository.updateAutoPlayState(true)
            }
            .doOnDispose {
                Log.e("AndroidLocationManager", "doOnDispose")
                autoPlayStateRepository.updateAutoPlayState(false)
            }
            .doOnError {
                Log.e("AndroidLocationManager", "doOnError")
                autoPlayStateRepository.updateAutoPlayState(false)
            }
    }

    fun findClosestToLocation(autoPlayLocation: AutoPlayLocation?, autoPlayItems: List<AutoPlayItem>?): Single<AutoPlayItem> {
        // A null location or a null or empty item list fails at once, before any distance is
        // computed.
        val location = autoPlayLocation?.location ?: return Single.error(IOException("\u0421an't find closest point to play"))
        if (autoPlayItems.isNullOrEmpty()) return Single.error(IOException("\u0421an't find closest point to play as playItems - NUll or empty"))

        return Single.create { emitter ->

            val myCoords = Coords(location.latitude, location.longitude)
            val available = location.bearing.toDouble()
            // The device bearing is later compared with the item's bearing, so a negative value
            // fails instead of being compared.
            if (available < 0) {
                emitter.onError(IOException("Incorrect location bearing==$available"))
                return@create
            }

            // The check uses strict less-than: with a radius of 50 and a distance of exactly 50,
            // the item is left out.
            val availableIssues = autoPlayItems.filter {
                val distanceFromCrdToCrd = MapUtils.distanceFromCrdToCrd(myCoords, it.coords)
                distanceFromCrdToCrd < it.radius
            }

            val closest = availableIssues.minByOrNull { MapUtils.distanceFromCrdToCrd(myCoords, it.coords) }

            when (closest) {
                null -> {
                    // The heading is fed to the calculator only when nothing is in range, so its
                    // data comes from headings taken outside every item's radius.
                    circularMeanCalculator.addDataPoint(available)
                    emitter.onError(IOException("Can't find nearest"))
                }
                else -> when {
                    // Only the nearest in-range item is checked. If its bearing does not fit the
                    // current heading, the call fails instead of trying the next nearest item.
                    circularMeanCalculator.bearingIsValid(closest.bearing, available) -> {
                        emitter.onSuccess(closest)
                    }
                    else -> emitter.onError(IOException("Nearest item is not valid"))
                }
            }
        }
    }

    fun startBeaconsObserving(): Observable<AutoPlayBeacon> {
        // Without an adapter, no notifier is registered and no ranging starts.
        if (bluetoothAdapter == null) return Observable.error(Exception("BluetoothAdapter==null"))

        if (!isObservingBeacons) {
            // Removing before adding keeps a single registration, even when an earlier failed
            // attempt left the notifier added.
            beaconManager.removeRangeNotifier(rangeNotifier)
            beaconManager.addRangeNotifier(rangeNotifier)
            try {
                // If ranging throws, the flag stays false, so the next call registers the same
                // notifier again and retries.
                beaconManager.startRangingBeacons(Region(uniqueId, null, null, null))
                isObservingBeacons = true
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

        // Every subscriber gets the same shared subject, so one stream of ranged beacons feeds all
        // of them.
        return bluetoothSource
            .doOnSubscribe { autoPlayStateRepository.updateAutoPlayState(true) }
            .doOnDispose { autoPlayStateRepository.updateAutoPlayState(false) }
            .doOnError { autoPlayStateRepository.updateAutoPlayState(false) }
    }

    fun stopBeaconObserving() {
        try {
            // The notifier stays registered. If stopping throws, the exception is swallowed and
            // the flag stays true.
            if (isObservingBeacons) {
                beaconManager.stopRangingBeaconsInRegion(Region(uniqueId, null, null, null))
                isObservingBeacons = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun findClosestToBeacon(autoPlayBeacon: AutoPlayBeacon?, autoPlayItems: List<AutoPlayItem>?): Maybe<AutoPlayItem> {
        // A null beacon makes this check false, so null is caught by the next line instead.
        if ((autoPlayBeacon?.isProviderEnabled == false)) return Maybe.error(IOException("Check BT connection"))
        if (autoPlayBeacon == null) return Maybe.error(IOException("\u0421an't find closest point to play"))
        if (autoPlayItems == null) return Maybe.error(IOException("\u0421an't find closest point to play as playItems - Null"))

        return Maybe.create {

            // An item matches when its beacon uuid equals the ranged uuid and either the minors
            // match or the item's beacon type is lipsync. The first match in list order wins.
            val item = autoPlayItems.firstOrNull {
                val b = it.beacon
                if (b?.uuid == autoPlayBeacon.uuid) {
                    b.minor == autoPlayBeacon.minor || b.type == BeaconType.lipsync.toString()
                } else false
            }

            // With no match, the Maybe completes empty. After onSuccess, the following onComplete
            // has no effect.
            if (item != null) it.onSuccess(item)

            it.onComplete()
        }
    }

    fun isAutoPlayWorking(): Boolean {
        // A LiveData value that has not been set yet counts as not working.
        return autoPlayStateRepository.isAutoPlayWorkingLiveData.value == true
    }

    val isAutoPlayWorkingLiveData: LiveData<Boolean>
        get() = autoPlayStateRepository.isAutoPlayWorkingLiveData
}
