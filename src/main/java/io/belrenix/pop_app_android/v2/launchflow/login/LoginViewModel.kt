/*
 * View model for a login screen. It keeps the typed credentials in two observable fields and
 * exposes a LoginViewState through LiveData, then runs login requests through the interactor as Rx
 * chains. Credentials arrive by typing, by deep link, by deep-link QR code or by scanned barcode,
 * and most of these paths end in login(). Responses pass through handleResponse, which sets the
 * success, failure or update-needed flags. A shared idling counter is incremented in callLogin and
 * decremented either in handleResponse or in the error handler. Every method reads _state.value
 * with !!, so the value set in init must exist before anything else runs.
 */
package io.belrenix.pop_app_android.v2.launchflow.login

import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.databinding.Observable
import androidx.databinding.Observable.OnPropertyChangedCallback
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.interactors.AppSettingsInteractor
import io.belrenix.pop_app_android.interactors.LoginInteractor
import io.belrenix.pop_app_android.repositories.AppResourceRepository
import io.belrenix.pop_app_android.storage.database.model.Action
import io.belrenix.pop_app_android.v2.BaseViewModel
import javax.inject.Inject
import kt.belrenix.common.helpers.CountingIdlingResourceSingleton
import kt.belrenix.common.helpers.isEmailValid
import kt.belrenix.common.schedulers.SchedulersProvider
import kt.belrenix.server.model.response.loginHandShakeResponses.LoginResponseServer

open class LoginViewModel @Inject constructor(
        val interactor: LoginInteractor,
        val resources: AppResourceRepository,
        val appSettingsInteractor: AppSettingsInteractor,
        schedulersProvider: SchedulersProvider) : BaseViewModel(schedulersProvider) {

    private val TAG: String = "LoginViewModel"
    protected val _state: MutableLiveData<LoginViewState> = MutableLiveData()
    val state: LiveData<LoginViewState> = _state
    val loginField: ObservableField<String> = ObservableField()
    val passwordField: ObservableField<String> = ObservableField()
    val sourceLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * Shared by both fields, so an edit to either one re-evaluates the button state. Elvis binds
     * tighter than &&, so a null field counts as empty: a password of "x" with an empty login
     * gives false. State is written only when the enable flag flips or a previous failure is
     * showing, so any edit clears loginFailed.
     */
    private val loginCallBack: OnPropertyChangedCallback = object : OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            val isLoginEnabled = passwordField.get()?.isNotEmpty() ?: false && loginField.get()?.isNotEmpty() ?: false
            if (_state.value!!.loginEnable != isLoginEnabled || _state.value!!.loginFailed)
                _state.value = _state.value!!.copy(loginFailed = false, loginEnable = isLoginEnabled)
        }
    }

    /**
     * The state is assigned before the callbacks are registered, because loginCallBack
     * dereferences _state.value with !!.
     */
    init {
        _state.value = LoginViewState(
                hasAccounts = interactor.hasAccounts()
        )

        loginField.addOnPropertyChangedCallback(loginCallBack)
        passwordField.addOnPropertyChangedCallback(loginCallBack)
    }

    fun login() {
        val login: String? = loginField.get()
        val password: String? = passwordField.get()
        // Falls back to "text" when no entry path has recorded a source.
        val source = sourceLiveData.value ?: "text"

        // Blank or missing credentials show the empty-credentials message; no idling count is taken for them.
        if (!login.isNullOrBlank() && !password.isNullOrBlank()) {
            callLogin(login, password, source)
        } else _state.value = _state.value!!.copy(errorMessage = resources.getEmptyCredentialsText(), loginFailed = true)
    }

    /**
     * The idling count taken here is given back in handleResponse on success or in the error
     * handler on failure. An email-valid name (checked after trim) may map to several credential
     * pairs. Each pair is logged in on the io scheduler, and toList collects the results. The
     * first successful response wins, otherwise the first response, otherwise a default
     * LoginResponseServer. For example, [fail, success] yields success, and an empty list yields
     * the default.
     */
    open fun callLogin(userName: String, userPassword: String, source: String) {
        CountingIdlingResourceSingleton.increment()
        if (userName.trim().isEmailValid()) {
            interactor
                    .loginWithEmail(userName, userPassword)
                    .flatMapSingle {
                        interactor.login(
                                it.first,
                                it.second,
                                source
                        )
                                .subscribeOn(schedulers.ioScheduler())
                    }
                    .toList()
                    .map { responses ->
                        responses.firstOrNull { it.success } ?: responses.firstOrNull() ?: LoginResponseServer()
                    }
                    .applySchedulers()
                    .doOnSubscribe { _state.value = _state.value!!.copy(loginInProgress = true) }
                    .doOnSuccess { _state.value = _state.value!!.copy(loginInProgress = false) }
                    .doOnError { _state.value = _state.value!!.copy(loginInProgress = false) }
                    .subscribe({handleResponse(it)}, {
                        showError(it)
                        CountingIdlingResourceSingleton.decrement()
                    })
                    .apply { connectToSubscriptions(this) }
        } else {
            interactor.login(
                    userName,
                    userPassword,
                    source
            )
                    .applySchedulers()
                    .doOnSubscribe { _state.value = _state.value!!.copy(loginInProgress = true) }
                    .doOnSuccess { _state.value = _state.value!!.copy(loginInProgress = false) }
                    .doOnError { _state.value = _state.value!!.copy(loginInProgress = false) }
                    .subscribe({
                        handleResponse(it)
                    }, {
                        showError(it)
                        CountingIdlingResourceSingleton.decrement()
                    }).apply { connectToSubscriptions(this) }
        }
    }

    /**
     * The source is marked "dl" before the interactor runs. The first lambda turns progress on,
     * and the second turns it off and then logs in with the params it receives.
     */
    open fun handleDeeplink(intent: Intent) {
        sourceLiveData.value = "dl"
        interactor.handleDeepLink(intent, {
            _state.value = _state.value!!.copy(loginInProgress = true)
        }) {
            _state.value = _state.value!!.copy(loginInProgress = false)
            performLogin(it)
        }
    }

    fun handleKeyboardText() {
        sourceLiveData.value = "text"
    }

    /**
     * The pair from parseDeepLinkParams fills the fields, which fires loginCallBack, and then
     * login() reads them back with the current source.
     */
    private fun performLogin(dlParams: String) {
        val parsedParams = interactor.parseDeepLinkParams(dlParams)
        loginField.set(parsedParams.first)
        passwordField.set(parsedParams.second)
        login()
    }

    open fun loginDlQrCode(dlQrCode: String) {
        interactor.handleDeepLinkQrCode(
                dlQrCode
        ) { performLogin(it) }
    }

    /**
     * Progress is shown while the unlock-code request runs, and the success result goes through
     * the same handleResponse as password logins.
     */
    private fun loginWithUnlockCode(unlockCode: String) {
        interactor.loginWithUnlockCode(unlockCode)
                .applySchedulers()
                .doOnSubscribe { _state.value = _state.value!!.copy(loginInProgress = true) }
                .doOnSuccess { _state.value = _state.value!!.copy(loginInProgress = false) }
                .subscribeAsUsual(onSuccess = { handleResponse(it) })
    }


    /**
     * Three cases are handled: success, failure with no action (auth error text), and failure
     * whose action maps to UPDATE. Any other failed action leaves the state unchanged. The idling
     * decrement runs for every response that reaches this method.
     */
    fun handleResponse(response: LoginResponseServer) {
        if (response.success) {
            _state.value = _state.value!!.copy(isLoginSucceed = true)
        } else if (!response.success && response.action == null) {
            _state.value = _state.value!!.copy(
                            errorTitle = resources.getAuthErrorTitle(),
                            errorMessage = resources.getAuthErrorMessage(),
                            loginFailed = true)

        } else if (!response.success && Action.getEnumFromCommand(response.action) == Action.UPDATE) {
            _state.value = _state.value!!.copy(needUpdate = true)
        }
        CountingIdlingResourceSingleton.decrement()
    }

    /**
     * Guards processBarCode against re-entry while a decoded barcode is still being handled.
     */
    private var isProcessingBarcode: Boolean = false
    fun processBarCode(barcode: String) {
        if (_state.value!!.loginInProgress != true) {
            _state.value = _state.value!!.copy(loginInProgress = true)
        }
        Log.i("BCA", "Found barcode")


        if (!isProcessingBarcode) {
            isProcessingBarcode = true
            try {
                // Android's Base64.decode throws IllegalArgumentException for input that is not
                // Base64. The catch below routes that input to checkBarcodeOtherCases.
                val decoded = Base64.decode(barcode, Base64.DEFAULT)
                val decodedString = String(decoded, Charsets.UTF_8)
                // Expected shape is ###name###password###. For "###a###b###", split gives ["",
                // "a", "b", ""], so index 1 is "a" and index 2 is "b". The length check rejects a
                // bare "###".
                if (decodedString.length > 3
                        && decodedString.startsWith("###")
                        && decodedString.endsWith("###")) {
                    Log.i("BCA", "Found credentials")
                    val credentials = decodedString.split("###")
                    val userName = credentials[1]
                    val userPassword = credentials[2]

                    Log.i("BCA", String.format("Username : %s", userName))

                    // Records "qr" as the source so that login() passes it on to the request.
                    applyCredentials(userName, userPassword, "qr")
                    login()
                } else {
                    checkBarcodeOtherCases(barcode)
                }
            } catch (e: IllegalArgumentException) {
                checkBarcodeOtherCases(barcode)
            }

            // Both the guard and the progress flag are cleared after dispatch; the login chain
            // manages its own progress flag through doOnSubscribe and doOnSuccess.
            isProcessingBarcode = false
            _state.value = _state.value!!.copy(loginInProgress = false)
        }
    }

    /**
     * An empty code shows the barcode-decoding alert and stops. Otherwise a code that
     * checkIfUnlockGuideDomain rejects is treated as an unlock code, and any other code is treated
     * as a deep-link QR.
     */
    open fun checkBarcodeOtherCases(code: String) {
        if (TextUtils.isEmpty(code)) {
            showError(R.string.AlertDesc_BarcodeDecodingError)
            Log.e(TAG, "String is not Base64 encoded : " + code)
            return
        }

        if (interactor.checkIfUnlockGuideDomain(code).not()) {
            loginWithUnlockCode(code)
        } else {
            loginDlQrCode(code)
        }


    }

    /**
     * Marks login as succeeded without sending any request.
     */
    fun skip() {
        _state.value = _state.value!!.copy(isLoginSucceed = true)
    }

    fun isMoyocci(): Boolean {
        return appSettingsInteractor.isMoyocci
    }

    /**
     * Resets the error title, the message and the failure flag together so that no stale error
     * stays visible.
     */
    fun clearErrors() {
        _state.value = _state.value!!.copy(errorTitle = null, errorMessage = null, loginFailed = false)
    }

    /**
     * Setting the fields fires loginCallBack, and the stored source is what login() later reads in
     * place of the "text" default.
     */
    protected fun applyCredentials(userName: String, pwd: String, source: String) {
        loginField.set(userName)
        passwordField.set(pwd)
        sourceLiveData.value = source
    }

    fun isSyveFenMuseum(): Boolean {
        return appSettingsInteractor.isSyveFenMuseum
    }

}
