/*
 * Applies a chosen level through changeMapLevel, then sets the levels list state to false, so the
 * list closes after each choice.
 */
package io.belrenix.pop_app_android.v2.mapflow

import kotlin.jvm.internal.Lambda

internal class MapActivityOnCreate5ChangeLevel(private val activity: MapActivity) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(level: Int) {
        activity.mapViewModel.changeMapLevel(level)
        activity.mapViewModel.changeLevelsListState(false)
    }
}
