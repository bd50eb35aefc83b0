/*
 * Runs RxJava work for subclasses with default threading and a shared error path, and ties every
 * subscription to the ViewModel's lifetime. A caller usually applies schedulers first (work on the
 * provider's io scheduler, results on its main scheduler) and then subscribes with a
 * subscribeAsUsual or subscribeAsSilently variant. Each variant adds its Disposable to one
 * CompositeDisposable, which onCleared disposes. The usual variants route errors through
 * showError, which logs them and posts the message to errorMessageLiveData. The silent variants
 * only log.
 */
package kt.belrenix.common

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kt.belrenix.common.schedulers.SchedulersProvider

@Suppress("LeakingThis")
open class BaseViewModel(open val schedulers: SchedulersProvider) : ViewModel() {

    /**
     * After onCleared disposes this composite, any later add disposes the new Disposable at once,
     * so late subscriptions never stay alive.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * postValue lets any thread report an error, but if several are posted before the main thread
     * runs, only the last one is delivered.
     */
    val errorMessageLiveData = MutableLiveData<String>()

    override fun onCleared() {
        super.onCleared()
        // Disposing here cancels pending sources, so no callback touches this ViewModel after it
        // is cleared.
        subscriptions.dispose()
    }

    fun showError(message: String) {
        Log.e("error", message)
        errorMessageLiveData.postValue(message)
    }

    fun showError(error: Throwable) {
        // If both localizedMessage and message are null, the template yields the text "null", and
        // that text is what gets posted.
        Log.e(error.message, error.localizedMessage ?: "${error.message}")
        errorMessageLiveData.postValue(error.localizedMessage ?: "${error.message}")
    }

    protected fun Completable.subscribeAsUsual(callback: (() -> Unit)? = null) =
        this.subscribe(
            { callback?.invoke() }
        ) { e: Throwable -> showError(e) }.connectToSubscriptions()


    protected fun <T> Single<T>.subscribeAsUsual(
        errorCallback: (() -> Unit)? = null,
        callback: ((T) -> Unit)? = null
    ) =
        this.subscribe(
            { callback?.invoke(it) }
        ) {
            // errorCallback runs before showError, so the caller can reset its state before the
            // message is posted. The stack trace printed is the cause's only, and nothing is
            // printed when there is no cause.
            errorCallback?.invoke()
            it.cause?.printStackTrace()
            showError(it)
        }.connectToSubscriptions()

    /**
     * A Maybe that completes empty calls neither the callback nor showError.
     */
    protected fun <T> Maybe<T>.subscribeAsUsual(callback: (T) -> Unit) =
        this.subscribe(
            { callback(it) }
        ) { e: Throwable -> showError(e) }.connectToSubscriptions()

    /**
     * Errors are only logged; errorMessageLiveData is left unchanged.
     */
    protected fun <T> Single<T>.subscribeAsSilently(callback: (T) -> Unit) =
        this.subscribe(
            { callback(it) }
        ) { e: Throwable -> Log.e("error silently", "${e.message}") }.connectToSubscriptions()

    protected fun Completable.subscribeAsSilently(callback: (() -> Unit)? = null) =
        this.subscribe(
            { callback?.invoke() }
        ) { e: Throwable -> Log.e("error silently", "${e.message}") }.connectToSubscriptions()

    /**
     * Items are discarded; subscribing here only keeps the source alive and reports its errors.
     */
    protected fun <T> Observable<T>.subscribeAsUsual() = subscribeAsUsual { }

    protected fun <T> Observable<T>.subscribeAsUsual(callback: (T) -> Unit) =
        this.subscribe(
            { callback(it) }
        ) { e: Throwable -> showError(e) }.connectToSubscriptions()

    protected fun <T> Flowable<T>.subscribeAsUsual(callback: (T) -> Unit) =
        this.subscribe(
            { callback(it) }
        ) { e: Throwable -> showError(e) }.connectToSubscriptions()

    /**
     * Returns the same Disposable, so a caller can still dispose it early while it stays tracked
     * by the composite.
     */
    protected fun Disposable.connectToSubscriptions(): Disposable = apply { subscriptions.add(this) }

    // apply schedulers

    protected fun Completable.applySchedulers(
        subscribeOn: Scheduler = schedulers.ioScheduler(), observeOn: Scheduler = schedulers.mainScheduler()
    ): Completable = subscribeOn(subscribeOn).observeOn(observeOn)

    /**
     * Default schedulers are read from the provider on each call. Upstream work runs on
     * subscribeOn, and downstream callbacks run on observeOn.
     */
    protected fun <T> Maybe<T>.applySchedulers(
        subscribeOn: Scheduler = schedulers.ioScheduler(), observeOn: Scheduler = schedulers.mainScheduler()
    ): Maybe<T> = subscribeOn(subscribeOn).observeOn(observeOn)

    protected fun <T> Single<T>.applySchedulers(
        subscribeOn: Scheduler = schedulers.ioScheduler(), observeOn: Scheduler = schedulers.mainScheduler()
    ): Single<T> = subscribeOn(subscribeOn).observeOn(observeOn)

    protected fun <T> Observable<T>.applySchedulers(
        subscribeOn: Scheduler = schedulers.ioScheduler(), observeOn: Scheduler = schedulers.mainScheduler()
    ): Observable<T> = subscribeOn(subscribeOn).observeOn(observeOn)

    protected fun <T> Flowable<T>.applySchedulers(
        subscribeOn: Scheduler = schedulers.ioScheduler(), observeOn: Scheduler = schedulers.mainScheduler()
    ): Flowable<T> = subscribeOn(subscribeOn).observeOn(observeOn)

    // plain-call forms: subscribeAsUsual(applySchedulers(source), onSuccess = { .. })

    @JvmName("applySchedulersSingle")
    protected fun <T> applySchedulers(
        single: Single<T>, subscribeOn: Scheduler = schedulers.ioScheduler(), observeOn: Scheduler = schedulers.mainScheduler()
    ): Single<T> = single.applySchedulers(subscribeOn, observeOn)

    /**
     * The JvmName is needed because this method and the Maybe extension would otherwise compile to
     * the same JVM signature.
     */
    @JvmName("applySchedulersMaybe")
    protected fun <T> applySchedulers(
        maybe: Maybe<T>, subscribeOn: Scheduler = schedulers.ioScheduler(), observeOn: Scheduler = schedulers.mainScheduler()
    ): Maybe<T> = maybe.applySchedulers(subscribeOn, observeOn)

    @JvmName("applySchedulersObservable")
    protected fun <T> applySchedulers(
        observable: Observable<T>, subscribeOn: Scheduler = schedulers.ioScheduler(), observeOn: Scheduler = schedulers.mainScheduler()
    ): Observable<T> = observable.applySchedulers(subscribeOn, observeOn)

    /**
     * No JvmName is needed here, because the Single extension takes an extra errorCallback
     * parameter. Here that parameter is left null.
     */
    protected fun <T> subscribeAsUsual(single: Single<T>, onSuccess: (T) -> Unit) = single.subscribeAsUsual(callback = onSuccess)

    @JvmName("subscribeMaybe")
    protected fun <T> subscribeAsUsual(maybe: Maybe<T>, onSuccess: (T) -> Unit) = maybe.subscribeAsUsual(onSuccess)

    @JvmName("subscribeObservable")
    protected fun <T> subscribeAsUsual(observable: Observable<T>, onSuccess: (T) -> Unit) = observable.subscribeAsUsual(onSuccess)
}
