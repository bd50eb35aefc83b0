/*
 * Captures one AudioPlayerState and, when run, selects the marker with that state's id through the
 * activity's map view model.
 */
package io.belrenix.pop_app_android.v2.mapflow

import io.belrenix.pop_app_android.v2.mapflow.viewstates.AudioPlayerState
import kotlin.jvm.internal.Lambda

internal class MapActivityOnCreate13SelectMarker(private val activity: MapActivity, private val state: AudioPlayerState) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        activity.mapViewModel.selectMarker(state.id)
    }
}
