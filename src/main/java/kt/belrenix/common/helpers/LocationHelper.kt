/*
 * Offers location as RxJava Maybe and Observable streams, built on either the platform
 * LocationManager or the Play Services fused client, plus last-known-fix lookups and permission
 * and provider checks. Each stream builder checks ACCESS_FINE_LOCATION and which providers are
 * enabled, then registers a listener on the main looper. That listener pushes fixes into the
 * emitter and is unregistered on cancellation or termination. AndroidRxLocationListener and
 * FusedRxLocationListener do the pushing, and every stream is bounded by a timeout in seconds that
 * defaults to 100.
 */
package kt.belrenix.common.helpers

import android.Manifest.permission
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import io.reactivex.Maybe
import io.reactivex.Observable
import java.util.Calendar
import java.util.concurrent.TimeUnit

object LocationHelper{

    @JvmStatic
    fun getLastKnownBearing(context: Context): Float{
        // Returns 0f when there is no fix younger than five minutes.
        return lastLocation(context, TimeUnit.MINUTES.toMillis(5))?.bearing ?: 0f
    }

    /**
     * Reads the cached GPS fix and falls back to the passive provider. A locationTimeoutMs of 0
     * skips the age check. Returns null when the fine location permission is missing.
     */
    fun lastLocation(context: Context, locationTimeoutMs: Long = 0): Location?{
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return null
        if (ContextCompat.checkSelfPermission(context, permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) return null

        val location = locationManager
            .getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: locationManager
                .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)

        // Age is the current wall-clock time minus the fix time. With a 300000 ms limit, a fix
        // taken 400000 ms ago yields null and one 200000 ms old is returned.
        return if(location == null || locationTimeoutMs == 0L) location
        else if(Calendar.getInstance().timeInMillis - location.time < locationTimeoutMs) location else null
    }

    fun getMostRecentLocation(context: Context): Location?{
        return lastLocation(context, TimeUnit.MINUTES.toMillis(5))
    }

    /**
     * Resolves with the first fix whose accuracy is within minAccMeters. It errors with
     * GpsPermissionException when permission is missing or when neither GPS nor network is
     * enabled.
     */
    fun getLocationMaybe(context: Context, minAccMeters: Float = DEFAULT_MIN_ACCURACY_REQUIRED, timeoutSeconds: Long = 100): Maybe<Location>{
        try{
            if(!hasLocationPermission(context)) return Maybe.error(GpsPermissionException("Gps provider is unavailable"))
            val isGpsEnabled = isGpsProviderEnabled(context)
            val isNetworkEnabled = isNetworkProviderEnabled(context)
            if(!isGpsEnabled && !isNetworkEnabled) return Maybe.error(GpsPermissionException("Gps provider is unavailable"))
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Held as a nullable var so the listener can unregister itself and doFinally can reach
            // it after creation.
            var lmListener: LocationListener? = null
            // Records which providers to subscribe to; the create block reads this choice.
            val useProviders = when{
                isGpsEnabled && isNetworkEnabled -> BOTH
                isGpsEnabled -> GPS_ENABLED
                else -> NETWORK_ENABLED
            }
            return Maybe.create<Location> { emitter ->
                lmListener = object : LocationListener{
                    override fun onLocationChanged(location: Location) {
                        if(location.hasAccuracy() && location.accuracy <= minAccMeters){
                            if(!emitter.isDisposed){
                                emitter.onSuccess(location)
                            }
                            // Unregistering here stops further callbacks once a result has been
                            // delivered.
                            lmListener?.let { lmListener -> lm.removeUpdates(lmListener) }
                            emitter.onComplete()
                        }
                    }
                    // In this path, provider loss surfaces as a plain IllegalStateException rather
                    // than GpsProviderException.
                    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                        if(status != LocationProvider.AVAILABLE && !emitter.isDisposed){
                            emitter.onError(IllegalStateException("Gps provider became unavailable"))
                        }
                    }
                    override fun onProviderEnabled(provider: String) {}
                    override fun onProviderDisabled(provider: String) {
                        if(!emitter.isDisposed){
                            emitter.onError(IllegalStateException("Gps provider disabled by user"))
                        }
                    }
                }
                lmListener?.let { listener ->
                    if (useProviders == GPS_ENABLED || useProviders == BOTH)
                        // On API 31 and above, the fused provider is requested in place of the raw
                        // GPS provider. Minimums of 0 ms and 0 m deliver every fix.
                        lm.requestLocationUpdates(
                            if(Build.VERSION.SDK_INT >= 31) LocationManager.FUSED_PROVIDER else LocationManager.GPS_PROVIDER,
                            0,
                            0f,
                            listener,
                            Looper.getMainLooper())

                    if (useProviders == NETWORK_ENABLED || useProviders == BOTH)
                        lm.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            0,
                            0f,
                            listener,
                            Looper.getMainLooper())
                }
            }.timeout(timeoutSeconds, TimeUnit.SECONDS)
                .doFinally {
                    // Runs on success, error, timeout or disposal, so the registration does not
                    // outlive the Maybe.
                    lmListener?.let {
                        lm.removeUpdates(it)
                    }
                }
        }catch (e: Exception){
            // Setup failures are only printed, and control then falls through to the generic error
            // below.
            e.printStackTrace()
        }

        return Maybe.error(GpsPermissionException("Gps provider is unavailable"))
    }

    /**
     * Emits every fix within minAccMeters until the provider is lost, an error occurs, or no item
     * arrives within timeoutSeconds.
     */
    fun getAndroidLocationObservable(context: Context, minAccMeters: Float = DEFAULT_MIN_ACCURACY_REQUIRED, timeoutSeconds: Long = 100): Observable<Location>{
        return Observable.create<Location>{ emitter ->
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val listener = AndroidRxLocationListener(minAccMeters, emitter)
            val isGpsEnabled = isGpsProviderEnabled(context)
            val isNetworkEnabled = isNetworkProviderEnabled(context)
            if(!hasLocationPermission(context) && !emitter.isDisposed) emitter.onError(GpsPermissionException("Gps provider is unavailable"))

            try{

                // Each enabled provider registers the same listener. On API 31 and above, the
                // fused provider replaces GPS.
                if (isGpsEnabled)
                    locationManager.requestLocationUpdates(
                        if(Build.VERSION.SDK_INT >= 31) LocationManager.FUSED_PROVIDER else LocationManager.GPS_PROVIDER,
                        0,
                        0f,
                        listener,
                        Looper.getMainLooper())

                if (isNetworkEnabled)
                    locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        0,
                        0f,
                        listener,
                        Looper.getMainLooper())
            }catch (e: Exception){
                // tryOnError returns false once the subscriber is gone, and in that case the
                // failure is only logged.
                if (!emitter.tryOnError(e)) {
                    Log.e("LocationHelper", e.toString())
                }
            }

            // With no provider enabled no fix can arrive, so the stream fails at once.
            if(!isGpsEnabled && !isNetworkEnabled && !emitter.isDisposed)
                emitter.onError(GpsProviderException("Gps provider disabled"))

            // Unregisters the listener when the subscriber disposes or the stream terminates.
            emitter.setCancellable{
                locationManager.removeUpdates(listener)
            }
        }.timeout(timeoutSeconds, TimeUnit.SECONDS)
    }

    /**
     * Same contract as getAndroidLocationObservable but driven by the fused client. The accuracy
     * filter applies to both the cached fix and the live updates.
     */
    fun getFusedLocationObservable(context: Context, minAccMeters: Float = DEFAULT_MIN_ACCURACY_REQUIRED, timeoutSeconds: Long = 100): Observable<Location>{
        val fusedClient = LocationServices.getFusedLocationProviderClient(context)
        // Requests high-accuracy fixes about every 10 seconds and accepts them as often as every
        // 5.
        val locationRequest =  LocationRequest.create().apply{
            interval = 10_000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        return Observable.create<Location>{ emitter ->
            try {
                val listener = FusedRxLocationListener(emitter)
                val isGpsEnabled = isGpsProviderEnabled(context)
                val isNetworkEnabled = isNetworkProviderEnabled(context)
                if(!hasLocationPermission(context) && !emitter.isDisposed) emitter.onError(GpsPermissionException("Gps provider is unavailable"))
                // The cached fix is emitted first if present, so a recent position can pass before
                // any fresh update.
                fusedClient.lastLocation.addOnSuccessListener { location ->
                    if(location != null && !emitter.isDisposed){
                        emitter.onNext(location)
                    }
                }

                fusedClient.requestLocationUpdates(
                    locationRequest,
                    listener,
                    Looper.getMainLooper()
                )

                if(!isGpsEnabled && !isNetworkEnabled && !emitter.isDisposed)
                    emitter.onError(GpsProviderException("Gps provider disabled"))

                emitter.setCancellable{
                    fusedClient.removeLocationUpdates(listener)
                }
            } catch (e: Exception) {
                if (!emitter.tryOnError(e)) {
                    Log.e("LocationHelper", e.toString())
                }
            }
        }.filter { it.hasAccuracy() && it.accuracy <= minAccMeters }
            .timeout(timeoutSeconds, TimeUnit.SECONDS)
    }

    /**
     * Reports whether the provider is switched on in settings; permission is checked separately.
     */
    fun isGpsProviderEnabled(context: Context): Boolean{
        return (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun isNetworkProviderEnabled(context: Context): Boolean{
        return (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun hasLocationPermission(context: Context): Boolean{
        return ContextCompat.checkSelfPermission(context, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Rejects the exact pair (0, 0), any latitude outside -90..90 and any longitude outside
     * -180..180. For example, (91, 10) is false and (0, 5) is true.
     */
    @JvmStatic
    fun validateGpsCoordinates(lat: Double, lng: Double): Boolean{

        if(lat == 0.0 && lng == 0.0) return false

        return !(lat < -90
                || lat > 90
                || lng < -180
                || lng > 180)
    }

    /**
     * Bound in meters, since Location.accuracy is a radius in meters. By default, fixes worse than
     * 100 m are rejected.
     */
    private val DEFAULT_MIN_ACCURACY_REQUIRED : Float
        get() = 100f

    /**
     * Tags for which providers getLocationMaybe subscribes to; BOTH means GPS and network.
     */
    private const val GPS_ENABLED = 1
    private const val NETWORK_ENABLED = 2
    private const val BOTH = 3

    /**
     * Separate types let callers tell a missing permission apart from a lost or disabled provider.
     * getLocationMaybe also uses GpsPermissionException when no provider is enabled.
     */
    class GpsPermissionException(message: String): IllegalStateException(message)
    class GpsProviderException(message: String): IllegalStateException(message)
}
