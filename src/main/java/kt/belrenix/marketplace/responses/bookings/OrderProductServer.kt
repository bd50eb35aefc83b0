/*
 * Describes an ordered product: id and title are required, while location, cover image and rating
 * may be null.
 */
package kt.belrenix.marketplace.responses.bookings

data class OrderProductServer(
    val id: Int,
    val title: String,
    val location: OrderLocationServer?,
    val cover_image: String?,
    val rating: Float?
)
