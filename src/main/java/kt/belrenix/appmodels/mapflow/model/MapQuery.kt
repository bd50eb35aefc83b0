/*
 * Immutable filter values for a map query; both point flags default true, isIndoor false.
 */
package kt.belrenix.appmodels.mapflow.model

data class MapQuery(
    val isPoints: Boolean = true,
    val isSpecialPoints: Boolean = true,
    val queryText: String = "",
    val isIndoor: Boolean = false
)
