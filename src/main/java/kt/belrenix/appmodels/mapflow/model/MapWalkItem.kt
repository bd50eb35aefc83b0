/*
 * Walk record carrying display fields and its first stop as id, uid and MarkerEnum type; only
 * picture may be null.
 */
package kt.belrenix.appmodels.mapflow.model

data class MapWalkItem(
    val id: Int,
    val popmapId: Int,
    val name: String,
    val duration: String,
    val picture: String?,
    val color: Int,
    val firstStopId: Int,
    val firstStopUid: String,
    val firstStopType: MarkerEnum
)
