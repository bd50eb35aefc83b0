/*
 * Immutable value pairing an id and position with a ringtone and card.
 */
package kt.belrenix.appmodels.mapflow.model

data class AdvertSpotItem (

	val id : Int,
	val coords : Coords,
	val ringtone : String,
	val starpointCard : MapCard
)
