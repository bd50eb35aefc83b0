/*
 * Pairs a nullable header with a non-null list of groups.
 */
package kt.belrenix.appmodels.mapflow.model

data class ListModeContent(
    val header: HeaderItem?,
    val groups: List<GroupItem>
)
