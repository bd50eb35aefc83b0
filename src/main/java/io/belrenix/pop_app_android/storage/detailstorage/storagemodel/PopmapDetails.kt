/*
 * Describes one map entry: its content lists and an optional size record, whose size getters fall
 * back to zero when that record is null.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

import io.belrenix.pop_app_android.storage.database.model.Home

data class PopmapDetails (
    val id: Int,
    val iconSetting: String? = null,
    val header: Header? = null,
    var languageId: Int,
    val levels: List<Level>? = null,
    var mapPackageCode: String? = null,
    val name: String,
    val popMapTotalSize: PopMapTotalSize? = null,
    val popMapView: String,
    val publicName: String,
    val type: String,
    val uid: String,
    val walks: List<Walk>? = null,
    val mapStyleUrl: String? = null,
    val messageBox: MessageBox? = null,
    val slideShowTemplate: String? = null
) {
    val fullSize: Long
        get() = popMapTotalSize?.fullSize?: 0

    val mapSize: Long
        get() = popMapTotalSize?.map?: 0

    val lightSize: Long
        get() = popMapTotalSize?.lightSize?: 0

    /**
     * Declared outside the constructor, so home, version, isAutoplay and mapSdk are left out of
     * the generated equals, hashCode, copy and toString.
     */
    var home: Home? = null
    var version: String? = null
    var isAutoplay: Boolean = false
    var mapSdk: String? = null
}
