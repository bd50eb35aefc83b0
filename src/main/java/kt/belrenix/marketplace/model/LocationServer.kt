/*
 * Location record in which every field is required except description, the only nullable one.
 */
package kt.belrenix.marketplace.model

data class LocationServer(
    val country_name: String,
    val cover_image: String,
    val description: String?,
    val id: Int,
    val main_image: String,
    val syvefen_id: Int,
    val title: String,
    val product_count: Int
)
