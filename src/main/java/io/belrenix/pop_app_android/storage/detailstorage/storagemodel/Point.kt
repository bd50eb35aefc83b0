/*
 * Immutable point record with ids, position, display options and optional contents, coordinates or
 * beacon.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

/**
 * Only showNum and viewType default to "all"; the other defaults are null, while icon and
 * list_icon are nullable yet must be passed explicitly.
 */
data class Point(
    val uid: String,
    val bearing: Double,
    val contents: Contents? = null,
    val icon: Icon?,
    val list_icon: Icon?,
    val id: Int,
    val title: String,
    val name: String,
    val num: Int? = null,
    val showNum: String = "all",
    val originalPointId: Int,
    val pos: Int,
    val radius: Int,
    val type: String,
    val coords: GeoCoords? = null,
    val beacon: Beacon? = null,
    val artist: String? = null,
    val room: String? = null,
    val date: String? = null,
    val poiType: String? = null,
    val viewType: String = "all",
    val slideShowSeconds: List<Int>? = null
)
