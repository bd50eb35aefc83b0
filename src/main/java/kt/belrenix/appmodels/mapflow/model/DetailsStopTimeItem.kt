/*
 * Immutable stop-time value; joinedTime defaults to null when the caller leaves it out.
 */
package kt.belrenix.appmodels.mapflow.model

data class DetailsStopTimeItem(
    val time: String,
    val seats: Int,
    val startId: Int,
    val isJoinedAlready: Boolean,
    val joinedTime: String? = null
)
