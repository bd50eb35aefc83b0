/*
 * Forwards a play/pause boolean unchanged to playPause on the activity's map view model.
 */
package io.belrenix.pop_app_android.v2.mapflow

import kotlin.jvm.internal.Lambda

internal class MapActivityOnCreate13PlayPause(private val activity: MapActivity) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(playing: Boolean) {
        activity.mapViewModel.playPause(playing)
    }
}
