/*
 * Each subscription checks that the GPS provider is enabled, then registers its own
 * AndroidRxLocationListener with the interval, minimum distance and accuracy from attr, its
 * callbacks running on the main looper. Disposing the subscription removes that listener. A
 * disabled provider or a missing permission ends the stream with GpsProviderException or
 * GpsPermissionException.
 */
package kt.belrenix.common.locationmanagers

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import io.reactivex.Observable
import kt.belrenix.common.helpers.AndroidRxLocationListener
import kt.belrenix.common.helpers.LocationHelper

/** Location fixes from the platform GPS provider, keeping those within the wanted accuracy. */
class AndroidLocationManager(private val locationManager: LocationManager) {

    companion object {
        fun getProviderClient(context: Context): LocationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    fun requestLocationUpdatesObservable(attr: RxLocationAttributes): Observable<Location> =
        Observable.create { emitter ->
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // tryOnError, unlike onError, does not route the error to RxJavaPlugins when the
                // subscriber has already disposed.
                emitter.tryOnError(LocationHelper.GpsProviderException("Gps provider disabled"))
                return@create
            }
            val listener = AndroidRxLocationListener(attr.minAccuracyMeters, emitter)
            try {
                locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, attr.intervalMs, attr.minDistanceMeters, listener, Looper.getMainLooper()
                )
                // Set only after the request succeeded, so a failed request leaves nothing to
                // remove.
                emitter.setCancellable { locationManager.removeUpdates(listener) }
            } catch (e: SecurityException) {
                emitter.tryOnError(LocationHelper.GpsPermissionException(e.message ?: "No location permission"))
            }
        }
}
