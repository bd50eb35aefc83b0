package io.belrenix.pop_app_android.v2.mapflow

import io.belrenix.pop_app_android.v2.mapflow.viewstates.BottomBarNavState

object BottomBarNavStateUpdatedLambda : Function2<@ParameterName(name = "receiver") BottomBarNavState?, @ParameterName(name = "arg1") Boolean?, BottomBarNavState?> {
    override fun invoke(receiver: BottomBarNavState?, arg1: Boolean?): BottomBarNavState? {
        // While auto play is working (arg1) the num pad is forced off; a null flag changes nothing.
        val isAutoPlay = arg1 ?: false
        // A null state stays null; no new state is built from nothing.
        return if (isAutoPlay) receiver?.copy(
            isNumPad = false
        ) else receiver
    }
}
