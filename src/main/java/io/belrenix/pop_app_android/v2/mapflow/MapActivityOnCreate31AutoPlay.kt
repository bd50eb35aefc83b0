/*
 * Marks auto-play as confirmed by passing true to updateAutoPlayConfirmation on the activity's map
 * view model.
 */
package io.belrenix.pop_app_android.v2.mapflow

import kotlin.jvm.internal.Lambda

internal class MapActivityOnCreate31AutoPlay(private val activity: MapActivity) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        activity.mapViewModel.updateAutoPlayConfirmation(true)
    }
}
