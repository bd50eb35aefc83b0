/*
 * Pairs a time string with a seat count and a start id.
 */
package kt.belrenix.server.model.response.tourStopSeatsResponse.model

data class StopTimeServer(
    val time: String,
    val seats: Int,
    val start_id: Int,
)
