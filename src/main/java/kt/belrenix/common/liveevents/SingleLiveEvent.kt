package kt.belrenix.common.liveevents

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A MutableLiveData whose value reaches only one lifecycle observer, once per set (a new observer
 * after a configuration change does not get the old event again).
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // One flag for all observers: the first to see a value clears it, the rest get nothing.
        // observeForever is not wrapped.
        super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
    }

    override fun setValue(value: T?) {
        // Set before dispatch so the wrapper finds it true.
        pending.set(true)
        super.setValue(value)
    }
}
