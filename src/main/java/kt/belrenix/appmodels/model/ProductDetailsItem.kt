/*
 * Carries full product details, including lists of additional info and purchase items.
 */
package kt.belrenix.appmodels.model

import java.util.Date

/**
 * Every field after info has a default, giving a dated-nothing, non-digital, non-time-based
 * product with no URL or gallery when omitted.
 */
data class ProductDetailsItem(
    val coverImage: String,
    val currency: String,
    val description: String,
    val fromPrice: String,
    val id: Int,
    val rating: Double,
    val title: String,
    val additionalInfo: List<AdditionalInfoItem>,
    val info: List<PurchaseItem>,
    // Fields for time-based and digital products
    val isTimeBased: Boolean = false,
    val calendarDate: Date? = null,
    val isDigital: Boolean = false,
    val remoteUrl: String? = null,
    // Image gallery support
    val gallery: List<String> = emptyList()
)
