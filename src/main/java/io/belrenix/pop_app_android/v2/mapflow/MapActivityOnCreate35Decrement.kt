/*
 * Decrements the shared CountingIdlingResourceSingleton by one each time it runs. It holds no
 * state of its own.
 */
package io.belrenix.pop_app_android.v2.mapflow

import kotlin.jvm.internal.Lambda
import kt.belrenix.common.helpers.CountingIdlingResourceSingleton

internal object MapActivityOnCreate35Decrement : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        CountingIdlingResourceSingleton.decrement()
    }
}
