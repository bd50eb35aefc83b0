package io.belrenix.pop_app_android.v2.mapflow

import androidx.lifecycle.Observer

/**
 * Adapts a Kotlin function to a LiveData observer.
 *
 * Two wrappers are equal when they wrap the same function.
 */
internal class MapActivityObserverWrapper(private val function: Function1<Any?, Unit>) : Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {
    /**
     * Forwards each emitted value to the wrapped function.
     */
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Function delegate can be used to see that observers are equals
     */
    override fun getFunctionDelegate(): kotlin.Function<*> {
        return function
    }

    /**
     * Comparator to check that observers are equals
     */
    override fun equals(other: Any?): Boolean {
        // Any observer adapting a function compares equal when it wraps an equal function, so
        // removal by a new wrapper finds the old one.
        if (other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter)
            return getFunctionDelegate() == other.getFunctionDelegate()
        return false
    }

    /**
     * Hash code of the wrapped function
     */
    override fun hashCode(): Int {
        // Kept consistent with equals by hashing the same delegate.
        return getFunctionDelegate().hashCode()
    }
}
