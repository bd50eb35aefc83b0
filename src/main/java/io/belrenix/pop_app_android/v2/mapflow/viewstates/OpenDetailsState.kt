/*
 * Holds a marker's id, uid and type, plus an optional link that defaults to null.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

import kt.belrenix.appmodels.mapflow.model.MarkerEnum

data class OpenDetailsState(
    val id: Int,
    val uid: String,
    val type: MarkerEnum,
    val link: String? = null
)
