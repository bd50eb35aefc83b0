/*
 * Supplies the launching Intent's extras as the argument Bundle, and throws IllegalStateException
 * when the activity has no Intent or the Intent has no extras.
 */
package io.belrenix.pop_app_android.v2.mapflow

import android.app.Activity
import android.os.Bundle
import kotlin.jvm.internal.Lambda

/**
 * An implementation of Kotlin's lambda for the navArgs() property delegate
 */
class MapActivityNavArgsBundle(private val thisNavArgs: Activity) : Lambda<Bundle>(0), Function0<Bundle> {
    override fun invoke(): Bundle {
        val thisNavArgs = thisNavArgs
        return thisNavArgs.intent?.let {
            checkNotNull(it.extras) {
                "Activity ${thisNavArgs} has null extras in $it"
            }
        } ?: throw IllegalStateException("Activity ${thisNavArgs} has a null Intent")
    }
}
