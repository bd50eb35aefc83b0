/*
 * Groups a uid, levels, nested marker and card lists and Int-keyed marker clusters into one value.
 */
package kt.belrenix.appmodels.mapflow.model

/**
 * markers is the only reassignable field, and walks defaults to empty.
 */
data class MapModeContent(
    val uid: String,
    val levels: List<MapLevel>,
    var markers: List<List<MapMarker>>,
    val clusters: List<Map<Int, List<MapMarker>>>,
    val cards: List<List<MapCard>>,
    val walks: List<MapWalkItem> = emptyList()
)
