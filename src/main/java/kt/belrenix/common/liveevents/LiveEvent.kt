/*
 * Every observer is wrapped with its own pending flag: setValue marks all wrappers pending before
 * dispatch, and a wrapper passes a value on once and then clears its flag, so a value LiveData
 * re-sends when an observer becomes active again is swallowed. A wrapper made after a value was
 * set starts pending and gets that value. removeObserver accepts a wrapper or the original
 * observer.
 */
package kt.belrenix.common.liveevents

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A MutableLiveData-like event: each observer gets each value set after it started observing (or
 * the pending one) once.
 */
class LiveEvent<T> : MutableLiveData<T>() {

    private val wrappers = mutableListOf<Wrapper<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Wrapper(observer, isInitialized).also { wrappers.add(it) })
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(Wrapper(observer, isInitialized).also { wrappers.add(it) })
    }

    override fun removeObserver(observer: Observer<in T>) {
        val w = wrappers.firstOrNull { it === observer || it.observer === observer }
        if (w != null) {
            wrappers.remove(w)
            super.removeObserver(w)
        } else super.removeObserver(observer)
    }

    override fun setValue(value: T?) {
        wrappers.forEach { it.pending = true }
        super.setValue(value)
    }

    private class Wrapper<T>(val observer: Observer<T>, var pending: Boolean) : Observer<T> {
        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
