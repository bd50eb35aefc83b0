/*
 * Runs RxJava sources for view models and turns their results and failures into events that
 * fragments observe. applySchedulers moves the work to the io scheduler and delivers results on
 * the main scheduler. It also posts true, then false, to progressEvent around each subscription.
 * The subscribeAsUsual helpers send failures through showError, while the subscribeAsSilently
 * helpers only log them. Each helper adds its Disposable to one CompositeDisposable, which
 * onCleared disposes, so chains are meant to get applySchedulers first and a subscribe helper
 * last.
 */
package io.belrenix.pop_app_android.v2

import android.accounts.NetworkErrorException
import android.util.Log
import androidx.lifecycle.ViewModel
import io.belrenix.pop_app_android.R
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kt.belrenix.common.helpers.LocationHelper
import kt.belrenix.common.liveevents.LiveEvent
import kt.belrenix.common.liveevents.SingleLiveEvent
import kt.belrenix.common.schedulers.SchedulersProvider

open class BaseViewModel(val schedulers: SchedulersProvider) : ViewModel() {

    /**
     * Carries a string resource id, while the event below carries ready text; each message goes to
     * only one of the two.
     */
    val messageResourceIdMessageEvent = SingleLiveEvent<Int>()
    val messageStringMessageEvent = SingleLiveEvent<String>()
    /* Will emit error from VM layer to Fragments */
    val errorEvent : LiveEvent<Throwable> = LiveEvent()

    /**
     * Set true when a scheduled chain subscribes and false when it terminates or is disposed, from
     * the doFinally in applySchedulers.
     */
    val progressEvent = SingleLiveEvent<Boolean>()
    /**
     * Set only by showError, when the failure is a LocationHelper.GpsPermissionException.
     */
    val gpsPermissionEvent = SingleLiveEvent<Boolean>()

    /**
     * Filled only through connectToSubscriptions; once disposed, CompositeDisposable disposes any
     * Disposable added later right away.
     */
    private val subscriptions: CompositeDisposable = CompositeDisposable()

    /**
     * Dispose all current subscriptions
     */
    override fun onCleared() {
        super.onCleared()
        // Ends every chain registered through the helpers, so no callback reaches this view model
        // after it is cleared.
        subscriptions.dispose()
    }

    /* starts processing response to show error or show important information */

    /* Errors and messages from server unify on VM level
       After showing messages, should use some encapsulate implementation for all fragments and/or specific
    */
    fun showError(error: Throwable) {
        // Every failure is posted here first, whatever branch follows, so observers always get the
        // raw Throwable alongside any message.
        errorEvent.postValue(error)
        error.printStackTrace()
        // Branches are checked in order and at most one message event fires per error.
        if(error is LocationHelper.GpsPermissionException){
            gpsPermissionEvent.value = true
        } else if(error is NetworkErrorException){
            messageResourceIdMessageEvent.value = R.string.AlertTitle_NetworkError
        //TODO: it is dangerous: may another message not displayed
        } else if((error.localizedMessage?.contains("resolve host", true) == true)) {
            messageResourceIdMessageEvent.value = R.string.AlertTitle_NetworkError
        } else {
            // A null message falls back to the fixed text, so an empty-looking event is never sent
            // for a message-less Throwable.
            messageStringMessageEvent.value = error.message ?: "Some error occurred"
        }
    }

    /**
     * Unlike showError(Throwable), this and the Int form skip errorEvent and only show the
     * message.
     */
    fun showError(errorMessage: String) {
        showMessage(errorMessage)
    }

    fun showError(errorIdMessage: Int) {
        showMessage(errorIdMessage)
    }

    /* Manual start error or other messages */
    fun showMessage(messageId: Int) {
        messageResourceIdMessageEvent.value = messageId
    }

    fun showMessage(message: String) {
        messageStringMessageEvent.value = message
    }

    /* Conventional observable wrapper, created for simplify code in ViewModels
    * Handles:
    * 1. Error.
    * 2. Set/Unset progress. Use 'applySchedulers' method, for applying this one in all Observable at once.
    * 3. Subscribe
    * 4. The result is added to 'subscriptions', which are disposed in 'onCleared'
    * */

    protected fun Completable.subscribeAsUsual(callback: (() -> Unit)? = null) : Disposable = this.subscribe({
        callback?.invoke()
    }, {
        showError(it)
    }).connectToSubscriptions()

    /**
     * errorCallback runs before showError, so callers can reset their own state before the message
     * appears.
     */
    protected fun <T : Any> Single<T>.subscribeAsUsual(errorCallback: (() -> Unit)? = null, onSuccess: (T) -> Unit) : Disposable = this.subscribe(
            {
                onSuccess(it)
            },
            {
                errorCallback?.invoke()
                showError(it)
            })
            .connectToSubscriptions()

    protected fun <T : Any> Maybe<T>.subscribeAsUsual(callback: (T) -> Unit) : Disposable = this.subscribe(
        {
            callback(it)
        },
        {
            showError(it)
        })
        .connectToSubscriptions()

    /**
     * Failures are only logged: no error or message event fires, although progress still clears if
     * applySchedulers was applied.
     */
    protected fun <T : Any> Single<T>.subscribeAsSilently(onSuccess: (T) -> Unit) : Disposable = this.subscribe(
        {
            onSuccess(it)
        },
        {
            Log.e("error silently", "${it.message}")
        })
        .connectToSubscriptions()

    protected fun Completable.subscribeAsSilently(callback: (() -> Unit)? = null) : Disposable = this.subscribe(
        {
            callback?.invoke()
        },
        {
            Log.e("error silently", "${it.message}")
        })
        .connectToSubscriptions()

    /**
     * Subscribes with an empty callback, keeping only error display and registration.
     */
    protected fun <T : Any> Observable<T>.subscribeAsUsual() : Disposable = subscribeAsUsual {}

    protected fun <T : Any> Observable<T>.subscribeAsUsual(callback: (T) -> Unit) : Disposable = this.subscribe(
        {
            callback(it)
        },
        {
            showError(it)
        })
        .connectToSubscriptions()


    protected fun <T : Any> Flowable<T>.subscribeAsUsual(callback: (T) -> Unit) : Disposable = this.subscribe(
        {
            callback(it)
        },
        {
            showError(it)
        })
        .connectToSubscriptions()


    /* The same as plain functions taking the source first */
    @JvmName("subscribeCompletableAsUsual") protected fun subscribeAsUsual(completable: Completable, onComplete: (() -> Unit)? = null) = completable.subscribeAsUsual(onComplete)
    /**
     * Needs no JvmName because its JVM signature (Single, Function1) differs from the extension's
     * (Single, Function0, Function1).
     */
    protected fun <T : Any> subscribeAsUsual(single: Single<T>, onSuccess: (T) -> Unit) = single.subscribeAsUsual(onSuccess = onSuccess)
    /**
     * The JvmName is needed because the extension compiles to the same JVM signature, receiver
     * first, as this plain function.
     */
    @JvmName("subscribeObservableAsUsual") protected fun <T : Any> subscribeAsUsual(observable: Observable<T>, onNext: (T) -> Unit = {}) = observable.subscribeAsUsual(onNext)
    @JvmName("subscribeCompletableAsSilently") protected fun subscribeAsSilently(completable: Completable, onComplete: (() -> Unit)? = null) = completable.subscribeAsSilently(onComplete)
    @JvmName("subscribeSingleAsSilently") protected fun <T : Any> subscribeAsSilently(single: Single<T>, onSuccess: (T) -> Unit) = single.subscribeAsSilently(onSuccess)
    protected fun applySchedulers(completable: Completable) = completable.applySchedulers()
    protected fun <T : Any> applySchedulers(single: Single<T>) = single.applySchedulers()
    protected fun <T : Any> applySchedulers(observable: Observable<T>) = observable.applySchedulers()
    /**
     * Both this and the extension compile to connectToSubscriptions(Disposable), hence the
     * distinct JVM name.
     */
    @JvmName("connect") protected fun connectToSubscriptions(disposable: Disposable) = disposable.connectToSubscriptions()

    /**
     * Returns the same Disposable so a caller can keep it for early disposal while the composite
     * still owns it.
     */
    protected fun Disposable.connectToSubscriptions() : Disposable {
        // Qualified this is required because plain this here is the Disposable receiver.
        this@BaseViewModel.subscriptions.add(this)
        return this
    }

    /* Conventional application of Schedulers, created for simplify code in ViewModels
    * 1. subscribeOn - Scheduler which the chain will be started
    * 2. observeOn Scheduler which last operatons in chain will be reached
    * 3. All operations from start to finish are presented with a progress display
    * */

    protected fun Completable.applySchedulers(
        subscribeOn: Scheduler = schedulers.ioScheduler(),
        observeOn: Scheduler = schedulers.mainScheduler()) = this
        .subscribeOn(subscribeOn)
        .observeOn(observeOn)
        .doOnSubscribe { progressEvent.postValue(true) }
        .doFinally { progressEvent.postValue(false) }

    /**
     * Progress is posted with postValue, because doOnSubscribe and doFinally may run on whichever
     * thread subscribes or terminates.
     */
    protected fun <T : Any> Maybe<T>.applySchedulers(
            subscribeOn: Scheduler = schedulers.ioScheduler(),
            observeOn: Scheduler = schedulers.mainScheduler()) = this
            .subscribeOn(subscribeOn)
            .observeOn(observeOn)
            .doOnSubscribe { progressEvent.postValue(true) }
            .doFinally { progressEvent.postValue(false) }

    /**
     * doFinally runs once on success, error or dispose, so a disposed request also turns progress
     * off.
     */
    protected fun <T : Any> Single<T>.applySchedulers(
            subscribeOn: Scheduler = schedulers.ioScheduler(),
            observeOn: Scheduler = schedulers.mainScheduler()) = this
            .subscribeOn(subscribeOn)
            .observeOn(observeOn)
            .doOnSubscribe { progressEvent.postValue(true) }
            .doFinally { progressEvent.postValue(false) }

    /**
     * For an endless Observable, progress stays true until the source completes, errors or is
     * disposed.
     */
    protected fun <T : Any> Observable<T>.applySchedulers(
        subscribeOn: Scheduler = schedulers.ioScheduler(),
        observeOn: Scheduler = schedulers.mainScheduler()) = this
        .subscribeOn(subscribeOn)
        .observeOn(observeOn)
        .doOnSubscribe { progressEvent.postValue(true) }
        .doFinally { progressEvent.postValue(false) }

    /**
     * Same scheduling for Flowable, where doOnSubscribe receives the Subscription and doFinally
     * still fires on cancel.
     */
    protected fun <T : Any> Flowable<T>.applySchedulers(
            subscribeOn: Scheduler = schedulers.ioScheduler(),
            observeOn: Scheduler = schedulers.mainScheduler()) =  this
            .subscribeOn(subscribeOn)
            .observeOn(observeOn)
            .doOnSubscribe { progressEvent.postValue(true) }
            .doFinally { progressEvent.postValue(false) }
}
