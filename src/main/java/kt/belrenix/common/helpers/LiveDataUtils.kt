package kt.belrenix.common.helpers

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

/** Emits f of the latest values whenever any of the three sources changes. */
fun <A, B, C, R> combine(a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, f: (A?, B?, C?) -> R): LiveData<R> =
    MediatorLiveData<R>().apply {
        // f gets null for a source with no value yet; any change recomputes from all three current
        // values.
        val update = { value = f(a.value, b.value, c.value) }
        addSource(a) { update() }
        addSource(b) { update() }
        addSource(c) { update() }
    }

/**
 * Without this JVM name it clashes with the extension below, which compiles to the same signature.
 */
@JvmName("combineLiveData")
fun <A, B, R> combineWith(a: LiveData<A>, b: LiveData<B>, f: (A?, B?) -> R): LiveData<R> =
    MediatorLiveData<R>().apply {
        addSource(a) { value = f(it, b.value) }
        addSource(b) { value = f(a.value, it) }
    }

fun <T, K, R> LiveData<T>.combineWith(other: LiveData<K>, f: (T?, K?) -> R): LiveData<R> = combineWith(this, other, f)

/** Sets a first value and gives back the same LiveData (its own type kept). */
fun <T, L : MutableLiveData<T>> L.default_(value: T): L = apply { setValue(value) }

fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> = MediatorLiveData<T>().apply {
    var first = true
    addSource(this@distinctUntilChanged) {
        // first lets the opening value through even when it equals the mediator's initial null.
        if (first || it != value) {
            first = false
            value = it
        }
    }
}

/** Passes on a value only after no newer one came for ms milliseconds. */
fun <T> LiveData<T>.debounce(ms: Long = 300L): LiveData<T> = MediatorLiveData<T>().apply {
    val handler = Handler(Looper.getMainLooper())
    var last: Runnable? = null
    addSource(this@debounce) {
        last?.let(handler::removeCallbacks)
        // Each value cancels the pending post; with 300 ms, values at 0 and 100 ms emit only the
        // second, at 400 ms.
        last = Runnable { value = it }.also { r -> handler.postDelayed(r, ms) }
    }
}
