/*
 * Link record in which icon and levelOut are required, and viewToOpen defaults to "map" but may be
 * set to null.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

data class Link(
    val id: Int,
    val icon: Icon,
    val coords: GeoCoords? = null,
    val levelOut: Int,
    val popupColor: String? = null,
    val viewToOpen: String? = "map",
)
