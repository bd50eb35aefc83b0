/*
 * Named group holding its child ItemList entries, with an icon that defaults to null.
 */
package kt.belrenix.appmodels.mapflow.model

import android.graphics.Bitmap

data class GroupItem(
    val groupId: Int,
    val name: String,
    val childrenItems: List<ItemList>,
    val icon: Bitmap? = null
)
