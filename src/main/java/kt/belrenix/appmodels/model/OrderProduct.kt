/*
 * Product on an order with Int id and Float rating, compared by value.
 */
package kt.belrenix.appmodels.model

data class OrderProduct(
    val id: Int,
    val title: String,
    val cover_image: String,
    val rating: Float,
    val locationName: String
)
