/*
 * One auto-play entry with a position, radius, bearing, title, paths, URL, size, and an optional
 * beacon that may be null.
 */
package kt.belrenix.appmodels.mapflow.autoplay.model

import androidx.annotation.Keep
import kt.belrenix.appmodels.mapflow.model.Coords

@Keep
data class AutoPlayItem(
	val id: Int,
	val coords: Coords,
	val radius: Int,
	val bearing: Double,
	val title: String,
	val path: String,
	val url: String,
	val size: Long,
	val coverPath: String,
	val beacon: BeaconItem?
)
