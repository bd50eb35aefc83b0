/*
 * Opens a captured MapCard's first video in fullscreen, using the map state and level supplied at
 * call time. It passes the video path together with the ids and names of the map, level, card and
 * video.
 */
package io.belrenix.pop_app_android.v2.mapflow

import io.belrenix.pop_app_android.v2.mapflow.viewstates.MapState
import kotlin.jvm.internal.Lambda
import kt.belrenix.appmodels.mapflow.model.MapCard
import kt.belrenix.appmodels.mapflow.model.MapLevel
import kt.belrenix.appmodels.mapflow.model.VideoItem
import kt.belrenix.common.activity.VideoFullscreenActivity

internal class MapActivityOnCreate6VideoPoi(private val mapCard: MapCard, private val activity: MapActivity) : Lambda<Unit>(2), Function2<MapState, MapLevel, Unit> {
    override fun invoke(map: MapState, level: MapLevel) {
        // Only index 0 is used. An empty videos list throws here, and an element that is not a
        // VideoItem fails the cast.
        val videoItem = mapCard.videos[0] as VideoItem
        VideoFullscreenActivity.startActivity(
            activity,
            videoItem.videoPath,
            "card",
            map.mapId,
            map.mapName,
            level.levelId,
            level.levelName,
            mapCard.id,
            mapCard.name,
            videoItem.videoId,
            null,
            "_",
            "_"
        )
    }
}
