/*
 * Describes one map marker; only its coordinates can be reassigned after creation.
 */
package kt.belrenix.appmodels.mapflow.model

import android.graphics.Bitmap

/**
 * linkViewToOpen defaults to "map", while the other link fields default to null.
 */
data class MapMarker (

    val id : Int,
    val title: String? = null,
    val description: String? = null,
    val type: MarkerEnum,
    var coords : Coords?,
    val bitMap : Bitmap?,
    val linkLevelOutId: Int? = null,
    val linkPopupColor: String? = null,
    val linkViewToOpen: String = "map"
)
