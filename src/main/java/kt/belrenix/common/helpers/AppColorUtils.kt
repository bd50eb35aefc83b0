/*
 * Turns branding and walk settings into color ints for the UI. The branding getters fall back to
 * the given default when a color is missing, and all but getColorForHomeIcon also do so when it is
 * white in any letter case. getColorForHomeIcon, getSecondaryColor and getHomeMarkerColor write
 * that fallback back into brandingData, while getPrimaryColor leaves it unchanged.
 */
package kt.belrenix.common.helpers

import android.graphics.Color

import io.belrenix.pop_app_android.storage.database.model.BrandingData
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.PopmapDetails
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Walk

object AppColorUtils {

    @JvmStatic
    fun getColorForHomeIcon(brandingData: BrandingData, defaultColor: String): Int {
        if (brandingData.homeIconColor == null) {
            brandingData.homeIconColor = defaultColor
        }
        // Color.parseColor throws IllegalArgumentException if the stored or default string is not
        // a valid color.
        return Color.parseColor(brandingData.homeIconColor)
    }

    @JvmStatic
    fun getPrimaryColor(brandingData: BrandingData, defaultColor: String): Int {
        return Color.parseColor(
            if (brandingData.headerTextColor == null || brandingData.headerTextColor.equals("#ffffff", ignoreCase = true))
                defaultColor
            else
                brandingData.headerTextColor)
    }

    @JvmStatic
    fun getSecondaryColor(brandingData: BrandingData, defaultColor: String): Int {
        if (brandingData.starPointColor == null || brandingData.starPointColor.equals("#ffffff", ignoreCase = true)) {
            brandingData.starPointColor = defaultColor
        }
        return Color.parseColor(brandingData.starPointColor)
    }

    @JvmStatic
    fun getHomeMarkerColor(brandingData: BrandingData, defaultColor: String): Int {
        if (brandingData.homeIconColor == null || brandingData.homeIconColor.equals("#ffffff", ignoreCase = true)) {
            brandingData.homeIconColor = defaultColor
        }
        return Color.parseColor(brandingData.homeIconColor)
    }

    @JvmStatic
    fun getWalkColor(walkId: Int, popmapDetailsV60: PopmapDetails): Int {
        // Black is returned when the details have no walks or none has this id.
        val walk: Walk? = popmapDetailsV60.walks?.firstOrNull { it.id == walkId }
        return if (walk != null) {
            Color.parseColor(walk.color)
        } else {
            Color.BLACK
        }
    }


    /**
     * Adust the alpha of a color
     *
     * @param color Color input
     * @param factor Percent of transparency (1.0 - 0.0)
     * @return Adjusted alpha color
     */
    @JvmStatic
    fun adjustAlpha(color: Int, factor: Float): Int {
        // Only the alpha channel is scaled: alpha 255 with factor 0.5 gives 127.5, rounded to 128,
        // while red, green and blue are kept.
        val alpha = Math.round(Color.alpha(color) * factor)
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb(alpha, red, green, blue)
    }
}
