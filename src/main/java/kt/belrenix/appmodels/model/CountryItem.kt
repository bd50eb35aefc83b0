/*
 * Country entry pairing a numeric id with its name, compared by value.
 */
package kt.belrenix.appmodels.model

data class CountryItem(
    val id: Int,
    val name: String
)
