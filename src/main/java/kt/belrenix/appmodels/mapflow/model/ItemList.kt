package kt.belrenix.appmodels.mapflow.model

import android.graphics.Bitmap

/**
 * Icon is optional; showIcon defaults to false, so rows draw no icon unless set.
 */
data class ItemList(
    val uid: String,
    val id: Int,
    val type: MarkerEnum,
    val title: String,
    val name: String,
    val groupName: String,
    val icon: Bitmap? = null,
    val showIcon: Boolean = false
)
