/*
 * Logs a Throwable's message at error level under the tag queryTextChanges. A null message is
 * logged as the text null.
 */
package io.belrenix.pop_app_android.v2.mapflow

import android.util.Log
import kotlin.jvm.internal.Lambda

internal object MapActivityOnCreate26LogError : Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        Log.e("queryTextChanges", "" + e.message)
    }
}
