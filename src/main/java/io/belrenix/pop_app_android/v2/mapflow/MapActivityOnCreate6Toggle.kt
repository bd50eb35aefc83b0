/*
 * Reacts to a card's toggle. Audio cards play or pause according to the new checked state, video
 * cards are unchecked and open video, and all other cards do nothing.
 */
package io.belrenix.pop_app_android.v2.mapflow

import kotlin.jvm.internal.Lambda
import kt.belrenix.appmodels.mapflow.model.MapCard
import kt.belrenix.common.ui.CustomToggle

internal class MapActivityOnCreate6Toggle(private val activity: MapActivity) : Lambda<Unit>(3), Function3<CustomToggle, MapCard, Boolean, Unit> {
    override fun invoke(toggle: CustomToggle, mapCard: MapCard, checked: Boolean) {
        // Audio is checked first, so a card with both audio and video is handled as audio.
        if (mapCard.hasAudio) activity.mapViewModel.playPause(mapCard, checked)
        else {
            if (mapCard.hasVideo) {
                // Video cards open fullscreen instead of staying toggled on
                toggle.setChecked(false, false)
                activity.mapViewModel.poiEvent(MapActivityOnCreate6VideoPoi(mapCard, activity))
            }
        }
    }
}
