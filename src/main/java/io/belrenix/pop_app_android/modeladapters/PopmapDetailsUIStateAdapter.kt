/*
 * Extension functions that turn stored popmap details and message boxes into map-flow view states,
 * filling null fields with defaults. Each reads only its receiver and arguments and shares no
 * state, so calls can come in any order.
 */
package io.belrenix.pop_app_android.modeladapters

import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.MessageBox
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.PopmapDetails
import io.belrenix.pop_app_android.v2.mapflow.viewstates.BottomBarNavState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.MapState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.MessageBoxState
import kt.belrenix.appmodels.mapflow.model.MapSdk
import kt.belrenix.common.modeladapters.toMapSdk

fun PopmapDetails.toBottomNavBarState(
    enableAutoPlay: Boolean,
    forceShowAutoPlay: Boolean
): BottomBarNavState {
    // Null levels count as no points; a level with an empty points list still counts, since only
    // null is tested.
    val pointsExist = levels?.any { it.points != null } ?: false

    return BottomBarNavState(
        popMapView != "map",
        true,
        false,
        false,
        (levels ?: listOf()).size > 1,
        iconSetting ?: "outdoor",
        enableAutoPlay,
        isAutoplay == true || pointsExist || forceShowAutoPlay,
        false,
        (levels ?: listOf()).any { level -> level.points.orEmpty().any { it.num != null } }
    )
}

fun MessageBox.toMessageBoxState(): MessageBoxState {
    return MessageBoxState(
        title = title,
        description = description,
        buttonLabel = buttonLabel ?: "",
        buttonLink = buttonLink ?: "",
        buttonVisible = buttonLabel.isNullOrEmpty().not() && buttonLink.isNullOrEmpty().not()
    )
}

fun PopmapDetails.toMapState(): MapState {
    return MapState(
        mapTitle = header?.title ?: publicName,
        levelTitle = levels?.firstOrNull()?.title ?: "",
        mapSdk = levels?.firstOrNull()?.toMapSdk(mapSdk) ?: MapSdk.OUTDOOR,
        mapId = id,
        mapName = name,
        mapStyleUrl = mapStyleUrl
            ?: "https://api.maptiler.com/maps/streets-v2/style.json?key=YOUR_MAPTILER_KEY"
    )
}
