/*
 * Holds one app-wide Espresso counting idling resource that tests can register, with logged
 * increment and decrement calls around background work.
 */
package kt.belrenix.common.helpers

import android.util.Log

import androidx.test.espresso.idling.CountingIdlingResource

object CountingIdlingResourceSingleton {
    private const val RESOURCE = "GLOBAL"
    private val tag = CountingIdlingResourceSingleton::class.java.simpleName
    @JvmField
    val idlingResource = CountingIdlingResource(RESOURCE)

    fun increment() {
        Log.d(
            tag,
            "Increment counting"
        )
        idlingResource.increment()
    }

    fun decrement() {
        // A decrement when already idle is skipped, so the counter is never driven below zero.
        if (!idlingResource.isIdleNow) {
            Log.d(
                tag,
                "Decrement counting"
            )
            idlingResource.decrement()
        } else Log.d(
            tag,
            "Ignore Decrement counting"
        )
    }
}
