/*
 * Product summary for lists with location id, price text, rating and icon.
 */
package kt.belrenix.appmodels.model

import kt.belrenix.appmodels.mapflow.model.Coords

/**
 * coords defaults to null, so items can be built without coordinates.
 */
class ProductListItem(
    val id: Int,
    val locationId: Int,
    val title: String,
    val description: String,
    val coverImage: String,
    val fromPrice: String,
    val rating: Double,
    val icon: String,
    val coords: Coords? = null,
)
