/*
 * Itinerary record where every field is nullable, and only pois defaults to null when a
 * constructor call omits it.
 */
package kt.belrenix.marketplace.model

data class PopmapItineraryServer(
    val pois: List<PopmapItineraryPoiServer>? = null,
    val title: String?,
    val images: List<String>?,
    val duration: String?,
    val poi_count: Int?
)
