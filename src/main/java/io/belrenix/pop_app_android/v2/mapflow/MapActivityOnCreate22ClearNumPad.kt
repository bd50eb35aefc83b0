/*
 * Closes the number pad by setting its state to false in the map view model, then clears what was
 * entered on the captured pad.
 */
package io.belrenix.pop_app_android.v2.mapflow

import kotlin.jvm.internal.Lambda
import kt.belrenix.common.ui.CustomPopupNumPad

internal class MapActivityOnCreate22ClearNumPad(private val activity: MapActivity, private val pad: CustomPopupNumPad) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        activity.mapViewModel.changeNumPadState(false)
        pad.clear()
    }
}
