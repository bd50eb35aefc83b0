/*
 * Country record pairing a code and name with a numeric id.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

data class Country(
    val code: String,
    val id: Int,
    val name: String,
)
