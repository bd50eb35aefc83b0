/*
 * Turns an AltBeacon ranging result into an AutoPlayBeacon stamped with the current time and
 * Bluetooth state, so a missing beacon still produces a value.
 */
@file:JvmName("AutoPlayLocationInteractorKt")

package kt.belrenix.autoplay

import kt.belrenix.appmodels.mapflow.autoplay.model.AutoPlayBeacon
import org.altbeacon.beacon.Beacon

fun Beacon?.toAutoPlayBeacon(btIsEnabled: Boolean): AutoPlayBeacon {
    // Uuid, major and minor come from identifiers 0 to 2. A null beacon, or one with fewer than
    // three identifiers, gets rssi 0 and "none" for each field.
    return if (this != null && this.identifiers.size > 2) {
        AutoPlayBeacon(
            rssi = this.rssi,
            uuid = this.getIdentifier(0).toString(),
            major = this.getIdentifier(1).toString(),
            minor = this.getIdentifier(2).toString(),
            timeStamp = System.currentTimeMillis(),
            isProviderEnabled = btIsEnabled
        )
    } else {
        AutoPlayBeacon(
            rssi = 0,
            uuid = "none",
            major = "none",
            minor = "none",
            timeStamp = System.currentTimeMillis(),
            isProviderEnabled = btIsEnabled
        )
    }
}
