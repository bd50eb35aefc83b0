/*
 * Holds a nullable advert spot item and a mutable showDialog flag, false by default.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

import kt.belrenix.appmodels.mapflow.model.AdvertSpotItem

data class AdvertSpotState (val advertSpotItem: AdvertSpotItem?, var showDialog : Boolean = false)
