/*
 * Adapts Play Services fused location callbacks onto an RxJava emitter. It forwards the newest fix
 * of each batch and ends the stream when location becomes unavailable. Accuracy filtering is left
 * to the stream that uses it.
 */
package kt.belrenix.common.helpers

import android.location.Location
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import io.reactivex.ObservableEmitter

class FusedRxLocationListener(val emitter: ObservableEmitter<Location>):
    LocationCallback(){

    override fun onLocationResult(result: LocationResult) {
        super.onLocationResult(result)
        // A batch with no last location emits nothing.
        result.lastLocation?.run {
            if(!emitter.isDisposed){
                emitter.onNext(this)
            }
        }
    }

    override fun onLocationAvailability(availability: LocationAvailability) {
        super.onLocationAvailability(availability)
        // The error is sent only while the subscriber is still attached.
        if (!availability.isLocationAvailable && !emitter.isDisposed) {
            emitter.onError(LocationHelper.GpsProviderException("Gps provider disabled"))
        }
    }
}
