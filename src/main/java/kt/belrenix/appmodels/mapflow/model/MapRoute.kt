/*
 * Route record: id, title, color Int and a coordinate list that defaults to empty.
 */
package kt.belrenix.appmodels.mapflow.model

data class MapRoute(
    val id: Int,
    val title: String,
    val color: Int,
    val coords: List<Coords> = listOf()
)
