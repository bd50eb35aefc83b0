/*
 * Pairs a Location, which may be null, with whether its provider is enabled.
 */
package kt.belrenix.appmodels.mapflow.autoplay.model

import android.location.Location
import androidx.annotation.Keep

@Keep
data class AutoPlayLocation(
	val location: Location?,
	val isProviderEnabled: Boolean
)
