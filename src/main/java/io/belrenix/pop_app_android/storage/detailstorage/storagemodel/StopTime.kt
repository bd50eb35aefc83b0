/*
 * Immutable, Java-serializable record of one start time with its seat count and start id.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

import java.io.Serializable

/**
 * isJoinedAlready and joinedTime stay null unless given.
 */
data class StopTime(
    val time: String,

    val seats: Int,

    val startId: Int,

    val isJoinedAlready: Boolean? = null,

    val joinedTime: String? = null
): Serializable
