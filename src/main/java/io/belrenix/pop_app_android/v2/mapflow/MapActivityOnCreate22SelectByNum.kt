/*
 * Submits the pad entry by selecting a marker by its number, then setting the pad state to false
 * and clearing the pad.
 */
package io.belrenix.pop_app_android.v2.mapflow

import kotlin.jvm.internal.Lambda
import kt.belrenix.common.ui.CustomPopupNumPad

internal class MapActivityOnCreate22SelectByNum(private val activity: MapActivity, private val pad: CustomPopupNumPad) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // The number is read before clear resets the pad.
        activity.mapViewModel.selectMarkerByNum(pad.getNum())
        activity.mapViewModel.changeNumPadState(false)
        pad.clear()
    }
}
