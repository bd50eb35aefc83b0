/*
 * Two beacon kinds; Beacon.type holds a plain String, not this enum.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

enum class BeaconType {
    default_,
    lipsync,
}
