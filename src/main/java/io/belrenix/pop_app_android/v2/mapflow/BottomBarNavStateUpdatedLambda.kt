package io.belrenix.pop_app_android.v2.mapflow

import io.belrenix.pop_app_android.v2.mapflow.viewstates.BottomBarNavState

object BottomBarNavStateUpdatedLambda : Function2<@ParameterName(name = "receiver") BottomBarNavState?, @ParameterName(name = "arg1") Boolean?, BottomBarNavState?> {
    override fun invoke(receiver: BottomBarNavState?, arg1: Boolean?): BottomBarNavState? {
        // A null flag counts as no active route, so the copy never carries a null into
        // hasActiveRoute.
        val hasActiveRoute = arg1 ?: false
        // A null state stays null; no new state is built from nothing.
        return receiver?.copy(
            hasActiveRoute = hasActiveRoute
        )
    }
}
