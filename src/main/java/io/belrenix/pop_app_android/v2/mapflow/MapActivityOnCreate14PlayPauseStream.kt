/*
 * Calls playPauseStream on the activity's map view model and ignores the boolean it receives.
 */
package io.belrenix.pop_app_android.v2.mapflow

import kotlin.jvm.internal.Lambda

internal class MapActivityOnCreate14PlayPauseStream(private val activity: MapActivity) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(playing: Boolean) {
        activity.mapViewModel.playPauseStream()
    }
}
