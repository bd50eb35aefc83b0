/*
 * Describes one beacon, where every field is an optional string that defaults to null.
 */
package kt.belrenix.server.model.response.v60.detailsResponse.model

import androidx.annotation.Keep

@Keep
data class BeaconServer(
    val rssi: String? = null,
    val uuid: String? = null,
    val minor: String? = null,
    val type: String? = null,
)
