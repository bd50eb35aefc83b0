/*
 * Describes one map level as an immutable value.
 */
package kt.belrenix.appmodels.mapflow.model

import android.graphics.drawable.Drawable

/**
 * Routes, bounding box, background image, location and route drawable default to empty or null,
 * beacon to false and navigation to allowed, so callers pass only the remaining fields.
 */
data class MapLevel(
    val levelId: Int,
    val levelName: String,
    val title: String,
    val type: MapSdk,
    val hasBeacon: Boolean = false,
    val pointCount: Int,
    val duration: String,
    val routeTypeDrawable: Drawable? = null,
    val levelRoutes: List<MapRoute> = emptyList(),
    val levelBoundingBox: List<Coords> = emptyList(),
    val levelBackgroundImage: String? = null,
    val levelLocationCoord: Coords? = null,
    val allowNavigation: Boolean = true,
    val images: List<String>,
    val priceTag: String,
    val distance: String,
    val rating: String
)
