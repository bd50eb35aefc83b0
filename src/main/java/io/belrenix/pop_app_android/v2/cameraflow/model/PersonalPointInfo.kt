/*
 * Mutable point record whose default id is the current Unix time in seconds cut to Int, with other
 * fields defaulting to null, zero or empty.
 */
package io.belrenix.pop_app_android.v2.cameraflow.model

import java.io.File
import java.util.Date

data class PersonalPointInfo(

    var id: Int = (Date().time / 1000).toInt(),

    var name: String? = null,
    var locationId: Int = 0,

    var description: String? = "",
    var address: String? = "",

    var lat: Double? = 0.0,
    var lng: Double? = 0.0,

    var photo: File? = null
)
