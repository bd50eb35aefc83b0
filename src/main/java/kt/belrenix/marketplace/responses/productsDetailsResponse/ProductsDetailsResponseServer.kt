/*
 * Holds one product's detail data as a Kotlin data class, so equality, hashing, copy and toString
 * all derive from the constructor properties.
 */
package kt.belrenix.marketplace.responses.productsDetailsResponse

import kt.belrenix.marketplace.model.AvailabilityServer
import kt.belrenix.marketplace.model.CategoryServer
import kt.belrenix.marketplace.model.CurrencyServer
import kt.belrenix.marketplace.model.LocationServer
import kt.belrenix.marketplace.model.OptionServer
import kt.belrenix.marketplace.model.PopmapItineraryServer
import kt.belrenix.marketplace.model.ProductLanguageServer
import kt.belrenix.marketplace.responses.MarketPlaceBaseServerResponseServer

/**
 * Seven properties have no default and must always be passed: id, availability, options, currency,
 * gallery, popmap_itineraries and languages. Of these, only gallery cannot be null, so it needs an
 * empty list when there are no images.
 */
data class ProductsDetailsResponseServer(
    val id: Int,
    val availability: Map<String, List<AvailabilityServer>>?,
    val options: List<OptionServer>?,
    val before_you_go: String? = null,
    val category: CategoryServer? = null,
    val cover_image: String? = null,
    val covid_measures: String? = null,
    val currency: CurrencyServer?,
    val description: String? = null,
    val from_price: Double? = null,
    val gallery: List<String>,
    val inclusions: String? = null,
    val itinerary: String? = null,
    val location: LocationServer? = null,
    val rating: Double? = null,
    val title: String? = null,
    val time_based:       Boolean?                          = null,
    val digital_goods:    Boolean?                          = null,
    val remote_url:       String?                           = null,
    val popmap_itineraries:   List<PopmapItineraryServer>?,
    val languages:         List<ProductLanguageServer>?
) :
    MarketPlaceBaseServerResponseServer()
