/*
 * A plain class rather than a data class, so two items compare by identity, not content.
 */
package kt.belrenix.appmodels.model

class AdditionalInfoItem(
    val drawableId: Int,
    val title: String,
    val description: String
)
