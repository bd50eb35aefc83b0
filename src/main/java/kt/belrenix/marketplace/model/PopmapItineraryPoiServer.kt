/*
 * Itinerary entry whose title and poi_type strings may both be null.
 */
package kt.belrenix.marketplace.model

data class PopmapItineraryPoiServer(
    val title: String?,
    val poi_type: String?
)
