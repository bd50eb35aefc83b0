/*
 * Latitude and longitude pair; altitude stays null unless a caller supplies it.
 */
package kt.belrenix.appmodels.mapflow.model

data class Coords(
    val lat: Double,
    val lng: Double,
    val alt: Double? = null
)
