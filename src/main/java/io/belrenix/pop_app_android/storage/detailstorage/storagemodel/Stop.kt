/*
 * Immutable record of a stop's identifiers, texts, optional location and start times.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

/**
 * Any omitted optional field defaults to null or to an empty list.
 */
data class Stop(
    val uid: String,
    val id: Int,
    val pos: Int,
    val name: String,
    val title: String,
    val description: String,
    val image: String? = null,

    val coords: GeoCoords? = null,
    val address: String? = null,
    val startTime: List<String> = listOf(),
)
