/*
 * Describes a listed item by id, title, cover image, rating and location.
 */
package kt.belrenix.marketplace.responses.bookings

data class Product(
    val cover_image: String,
    val id: Int,
    val location: Location,
    val rating: Double,
    val title: String
)
