/*
 * Response that carries stop times and current tour entries on top of BaseServerResponseServer.
 */
package kt.belrenix.server.model.response.tourStopSeatsResponse

import kt.belrenix.server.model.response.BaseServerResponseServer
import kt.belrenix.server.model.response.tourStopSeatsResponse.model.CurrentTourStartTimeServer
import kt.belrenix.server.model.response.tourStopSeatsResponse.model.StopTimeServer

/**
 * stop_times defaults to an empty list, but current_tour stays null when not given.
 */
data class TourStopSeatsResponseServer
    (
    val stop_times : List<StopTimeServer> = emptyList(),
    val current_tour : List<CurrentTourStartTimeServer>? = null
) : BaseServerResponseServer()
