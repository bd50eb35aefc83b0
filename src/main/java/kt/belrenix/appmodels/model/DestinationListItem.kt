/*
 * Destination entry with country, images and productCount; a plain class, so equality is by
 * identity.
 */
package kt.belrenix.appmodels.model

class DestinationListItem(
    val id: Int,
    val title: String,
    val syvefenId: Int,
    val countryName: String,
    val coverImage: String,
    val mainImage: String,
    val productCount: Int
)
