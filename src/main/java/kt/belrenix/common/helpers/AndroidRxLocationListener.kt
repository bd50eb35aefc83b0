/*
 * Bridges platform LocationManager callbacks into an RxJava emitter, so LocationHelper can feed
 * one listener into an Observable. Fixes pass only when their reported accuracy is within
 * minAccMeters. Losing the provider ends the stream with LocationHelper.GpsProviderException.
 */
package kt.belrenix.common.helpers

import android.location.Location
import android.location.LocationListener
import android.location.LocationProvider
import android.os.Bundle
import io.reactivex.ObservableEmitter

class AndroidRxLocationListener(private val minAccMeters: Float, val emitter: ObservableEmitter<Location>): LocationListener {
    override fun onLocationChanged(location: Location) {
        // Fixes without an accuracy value are dropped. With minAccMeters at 100, a 30 m fix is
        // emitted and a 150 m fix is skipped.
        if(location.hasAccuracy() && location.accuracy <= minAccMeters){
            if(!emitter.isDisposed){
                emitter.onNext(location)
            }
        }
    }
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        // Any status other than AVAILABLE ends the stream with an error.
        if(status != LocationProvider.AVAILABLE && !emitter.isDisposed){
            emitter.onError(LocationHelper.GpsProviderException("Gps provider became unavailable"))
        }
    }
    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {
        if(!emitter.isDisposed){
            emitter.onError(LocationHelper.GpsProviderException("Gps provider disabled by user"))
        }
    }
}
