/*
 * Four optional beacon attributes, each a nullable String defaulting to null.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

data class Beacon(
    val rssi: String? = null,
    val uuid: String? = null,
    val minor: String? = null,
    val type: String? = null,
)
