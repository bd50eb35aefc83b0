/*
 * Purchasable offer carrying a price, currency and its purchase slots.
 */
package kt.belrenix.appmodels.model

data class PurchaseItem(
    val name: String,
    val title: String,
    val description: String,
    val price: Double,
    val currency: String,
    val purchaseSlots: List<PurchaseSlot>
)
