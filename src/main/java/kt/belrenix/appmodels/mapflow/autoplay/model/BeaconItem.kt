/*
 * Beacon fields held as strings, each optional and defaulting to null.
 */
package kt.belrenix.appmodels.mapflow.autoplay.model

import androidx.annotation.Keep

@Keep
data class BeaconItem(
	val rssi: String? = null,
	val uuid: String? = null,
	val minor: String? = null,
	val type: String? = null
)
