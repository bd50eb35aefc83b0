/*
 * Lets callers recognise, cast and log the exception thrown when a foreground service is started
 * while the app is in the background.
 */
package kt.belrenix.common.helpers

import android.app.ForegroundServiceStartNotAllowedException
import android.util.Log

object ForegroundExceptionHelper {
    val TAG: String = ForegroundExceptionHelper::class.java.getName()
    
    fun onForegroundServiceStartNotAllowedException(e: ForegroundServiceStartNotAllowedException) {
        Log.e(
            TAG,
            "caught exception when trying to start a foreground service from the background: ${e.message}",
        )
    }
    
    /**
     * The cast below throws ClassCastException for any other IllegalStateException, so callers
     * test with this first.
     */
    fun instanceOfForegroundServiceStartNotAllowedException(e: IllegalStateException): Boolean {
        return e is ForegroundServiceStartNotAllowedException
    }
    
    fun castToForegroundServiceStartNotAllowedException(e: IllegalStateException): ForegroundServiceStartNotAllowedException {
        return e as ForegroundServiceStartNotAllowedException
    }
}
