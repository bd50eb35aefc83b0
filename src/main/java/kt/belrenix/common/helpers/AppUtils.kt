/*
 * Installs a global RxJava error handler that logs errors which could not be delivered to a
 * subscriber, instead of letting RxJava pass them to the thread's uncaught-exception handler.
 */
package kt.belrenix.common.helpers

import android.util.Log

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

import java.io.IOException
import java.net.SocketException

object AppUtils {

    fun initRxErrorHandler() {
        val logTag = "ErrorHandler"
        RxJavaPlugins.setErrorHandler { throwable: Throwable? ->
            var e: Throwable? = throwable
            // Unwraps the wrapper so the checks below see the underlying error.
            if (e is UndeliverableException) {
                e = e.cause
            }
            if (e is IOException || e is SocketException) {
                Log.e(logTag, e.message ?: "no error message")
            } else if (e is InterruptedException) {
                Log.e(logTag, e.message ?: "no error message")
            } else Log.e("Exception!!", "Undeliverable exception received, not sure what to do", e)
        }
    }
}
