/*
 * Category record whose color, id and title are all required and non-null.
 */
package kt.belrenix.marketplace.model

data class CategoryServer(
    val color: String,
    val id: Int,
    val title: String
)
