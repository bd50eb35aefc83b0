/*
 * Calls decrement on the shared CountingIdlingResourceSingleton each time it is invoked.
 */
package io.belrenix.pop_app_android.v2.mapflow

import kt.belrenix.common.helpers.CountingIdlingResourceSingleton

object ChangeSearchStateCallback : Function0<Unit> {
    override fun invoke() {
        CountingIdlingResourceSingleton.decrement()
    }
}
