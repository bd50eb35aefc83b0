/*
 * Decides where the app goes on start and publishes the decision as LaunchViewNavState values,
 * plus a splash image id, through LiveData. handleIntent records deeplink, forced-login and
 * notification-link flags; handleAppStart picks a random splash and schedules launchApp. launchApp
 * checks, in order, for unaccepted terms, then for a deeplink, a forced login or no stored
 * accounts, and otherwise switches account and emits the start, optional web and finish states.
 */
package io.belrenix.pop_app_android.v2.launchflow.lauch

import android.content.Intent
import android.content.res.TypedArray
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import io.belrenix.pop_app_android.NotificationService
import io.belrenix.pop_app_android.interactors.LaunchInteractor
import io.belrenix.pop_app_android.v2.BaseViewModel
import java.util.Random
import javax.inject.Inject
import kt.belrenix.common.helpers.CountingIdlingResourceSingleton
import kt.belrenix.common.schedulers.SchedulersProvider

open class LaunchViewModel @Inject
constructor(private val interactor: LaunchInteractor, val schedulersProvider: SchedulersProvider) : BaseViewModel(schedulersProvider) {
    private val splashDrawable = MutableLiveData<Int>()
    private val launchState = MutableLiveData<LaunchViewNavState>()
    // Set only by handleIntent, to match whether notificationLink is non-empty.
    var hasNotificationData: Boolean = false
    var notificationLink: String? = null
    private var forceLogin = false
    private var hasDeeplinks = false

    fun handleAppStart(delay: Long) {
        val splashes: TypedArray = interactor.getSplashes()
        // The array needs at least one entry, because nextInt(0) throws. With three entries,
        // nextInt(3) gives 0 to 2, and an entry that is not a resource gives id 0.
        splashDrawable.value = splashes.getResourceId(Random().nextInt(splashes.length()), 0)
        // The id has already been read, so the array can be recycled at once.
        splashes.recycle()
        // Posted to the main looper because launchApp sets LiveData.value, which must happen on
        // the main thread.
        Handler(Looper.getMainLooper()).postDelayed({ launchApp() }, delay)
    }

    fun handleIntent(intent: Intent?) {
        hasDeeplinks = intent?.data != null
        // Only the presence of the extra counts; its value is ignored.
        forceLogin = intent?.hasExtra("arg_force_login") ?: false
        // A tapped push message opens the app with its data as extras; a null or empty link means
        // no web page is opened.
        notificationLink = intent?.getStringExtra(NotificationService.NOTIFICATION_REMOTE_LINK)
        hasNotificationData = !notificationLink.isNullOrEmpty()
    }

    fun acceptTerms() {
        interactor.setTermsAccepted()
        launchApp()
    }

    fun launchApp() {
        if (!interactor.hasAcceptedTerms()) {
            showTerms()
        } else if (hasDeeplinks || forceLogin || !interactor.dbHasAccounts()) {
            showLogin()
        } else {
            switchAccountToAvailable()
            // Each of these calls sets launchState synchronously, so active observers see start
            // screen, then web, then finish, in that order.
            showTourScreen()
            if(hasNotificationData){
                showWebsiteDeeplink()
            }
            finishLaunchScreen()
            // This is the only place that releases the idling resource taken in
            // LaunchActivity.onCreate.
            CountingIdlingResourceSingleton.decrement()
        }
    }

    private fun switchAccountToAvailable(){
        interactor.switchAccountToAvailable()
    }

    fun showLogin() {
        launchState.value = LaunchViewNavState.SHOW_LOGIN
    }

    fun showTourScreen(){
        launchState.value = LaunchViewNavState.SHOW_START_SCREEN
    }

    fun finishLaunchScreen(){
        launchState.value = LaunchViewNavState.FINISH_LAUNCH_SCREEN
    }

    fun showWebsiteDeeplink() {
        // Repeats the emptiness check, so a direct call with no link emits nothing.
        if(!notificationLink.isNullOrEmpty()){
            launchState.value = LaunchViewNavState.SHOW_WEB
        }
    }

    open fun showTerms(){
        launchState.value = LaunchViewNavState.SHOW_TERMS
    }

    // LaunchActivity.launch has no branch for this state and only logs it; a subclass overriding
    // launch can handle it.
    fun openSettings(){
        launchState.value = LaunchViewNavState.SHOW_SETTINGS
    }

    // Returns the mutable LiveData itself, so callers can also write to it.
    fun getSplashDrawable(): MutableLiveData<Int> {
        return splashDrawable
    }

    fun getLaunchState(): MutableLiveData<LaunchViewNavState> {
        return launchState
    }
}
