/*
 * Geographic cluster point with textual count, integer cc and optional icon.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

data class ClusterPoint(
    val count: String,
    val lat: Double,
    val lng: Double,
    val cc: Int,
    val icon: ClusterPointIcon? = null,
)
