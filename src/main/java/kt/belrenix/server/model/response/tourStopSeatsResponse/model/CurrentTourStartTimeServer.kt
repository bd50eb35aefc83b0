/*
 * Carries one tour start time string together with its start id and join stop id.
 */
package kt.belrenix.server.model.response.tourStopSeatsResponse.model

data class CurrentTourStartTimeServer(
    val start_time: String,
    val start_id: Int,
    val join_stop_id: Int,

)
