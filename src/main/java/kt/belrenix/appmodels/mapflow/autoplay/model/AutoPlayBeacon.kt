/*
 * Holds one beacon reading with its signal strength, identifiers and time stamp. isProviderEnabled
 * defaults to false.
 */
package kt.belrenix.appmodels.mapflow.autoplay.model

import androidx.annotation.Keep

@Keep
data class AutoPlayBeacon(
  val rssi: Int,
  val uuid: String,
  val major: String,
  val minor: String,
  val timeStamp: Long,
  val isProviderEnabled: Boolean = false
)
