/*
 * Immutable row value that pairs a position and title with two bitmaps and a color int.
 */
package kt.belrenix.appmodels.mapflow.model

import android.graphics.Bitmap

data class DetailsStepItem(
    val pos: Int,
    val icon: Bitmap,
    val title: String,
    val additionalIcon: Bitmap,
    val color: Int
)
