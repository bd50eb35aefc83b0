/*
 * Holds one product listing as a plain data record, with equality, copy and toString generated
 * from its constructor fields.
 */
package kt.belrenix.marketplace.model

/**
 * Only id is required; every other field defaults to null, so code reading an instance must handle
 * each one being absent.
 */
data class ProductsItemServer(
    val id: Int,
    val cover_image: String? = null,
    val currency: CurrencyServer? = null,
    val from_price: Double? = null,
    val location: LocationServer? = null,
    val rating: Double? = null,
    val title: String? = null,
    val price_icon: String? = null,
    val digital_goods: Boolean? = null,
    val description: String? = null,
    val remote_url: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val category: CategoryServer? = null,
    val time_based: Boolean? = null,
    val wave3_account_id: Int? = null,
    val syvefen_package_uid: String? = null,
    val tag: String? = null,
    val duration: String? = null,
    val thumb_extra_info: String? = null
)
