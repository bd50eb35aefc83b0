/*
 * Turns any CharSequence into a String with leading and trailing whitespace removed. It holds no
 * state.
 */
package io.belrenix.pop_app_android.v2.mapflow

import kotlin.jvm.internal.Lambda

internal object MapActivityOnCreate24Trim : Lambda<String>(1), Function1<CharSequence, String> {
    override fun invoke(sequence: CharSequence): String {
        return sequence.toString().trim()
    }
}
