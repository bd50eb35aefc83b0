/*
 * Each subscription builds a high-accuracy LocationRequest from attr, checks Play services
 * availability when the client exposes its context, and then registers a FusedRxLocationListener
 * whose callbacks run on the main looper. Errors reach the subscriber three ways: the availability
 * check, a failed request Task, or an exception thrown while setting up. Disposing removes the
 * listener.
 */
package kt.belrenix.common.locationmanagers

import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import io.reactivex.Observable
import kt.belrenix.common.helpers.FusedRxLocationListener

/** Location fixes from Play services' fused provider; fails when the provider can't be used. */
class FusedLocationManager(private val client: FusedLocationProviderClient) {

    companion object {
        fun getProviderClient(context: Context): FusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(context)
    }

    fun requestLocationUpdatesObservable(attr: RxLocationAttributes): Observable<Location> =
        Observable.create { emitter ->
            val listener = FusedRxLocationListener(emitter)
            // With the defaults this asks for a fix every 5000 ms, no faster than every 2000 ms,
            // with no distance filter.
            val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, attr.intervalMs)
                .setMinUpdateIntervalMillis(attr.fastestIntervalMs)
                .setMinUpdateDistanceMeters(attr.minDistanceMeters)
                .build()
            try {
                // without Play services the request is never answered: fail so the caller falls back
                val ctx = (client as? GoogleApi<*>)?.applicationContext
                // When the client is not a GoogleApi, ctx is null and the request goes ahead
                // unchecked.
                if (ctx != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) != ConnectionResult.SUCCESS) {
                    emitter.tryOnError(IllegalStateException("Play services unavailable"))
                    return@create
                }
                client.requestLocationUpdates(request, listener, Looper.getMainLooper())
                    .addOnFailureListener { emitter.tryOnError(it) }
                // Installed as soon as the request is issued, before its Task completes, so
                // disposing early still removes the listener.
                emitter.setCancellable { client.removeLocationUpdates(listener) }
            } catch (e: Exception) {
                emitter.tryOnError(e)
            }
        }
}
