/*
 * Reads and writes user settings through AppSettingsRepository and logs toggle and distance
 * changes to analytics, along with the current account id, app language and installation id. The
 * toggle properties are synchronized on the interactor instance, so each write and its analytics
 * event happen together with respect to the other synchronized accessors. The class also enrolls
 * and checks the PIN lock using the current account's admin code. It exposes the isSyveFen-style
 * flags, counts review actions, and builds terms and privacy links inside deferred Singles.
 */
package io.belrenix.pop_app_android.interactors

import android.Manifest
import android.content.Context

import com.syrino.applock.AppLock
import com.syrino.applock.services.PINLockService

import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.repositories.AccountsRepository
import io.belrenix.pop_app_android.repositories.AppResourceRepository
import io.belrenix.pop_app_android.repositories.AppSettingsRepository
import io.reactivex.Single

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kt.LogEventFirebaseTracker

class AppSettingsInteractor @Inject constructor(
    private val context: Context,
    private val appLock: AppLock,
    private val appSettingsRepository: AppSettingsRepository,
    private val accountsRepository: AccountsRepository,
    private val resourceManager: AppResourceRepository,
    private val logEventTracker: LogEventFirebaseTracker
) {
    private val TAG = "AppSettingsInteractor"

    var appVersionName = ""

    init {
        // Read once, at construction; a null version becomes an empty string.
        appVersionName = appSettingsRepository.appVersionName ?: ""
    }

    /**
     * Each setter stores the value first, then logs it under a fixed setting name such as
     * autoplay, with the boolean as text.
     */
    @get:Synchronized
    @set:Synchronized
    var autoPlay: Boolean
        get() = appSettingsRepository.getAutoPlay()
        set(isOn) {
            appSettingsRepository.setAutoPlay(isOn)
            onSettingsEvent(
                accountsRepository.getCurrentAccountId(),
                "autoplay",
                isOn.toString()
            )
        }

    @get:Synchronized
    @set:Synchronized
    var isTensorFlowOn: Boolean
        get() = appSettingsRepository.isTensorFlowOn()
        set(isOn) {
            appSettingsRepository.setTensorFlowOn(isOn)
            onSettingsEvent(
                accountsRepository.getCurrentAccountId(),
                "camera_obj",
                isOn.toString()
            )
        }

    @get:Synchronized
    @set:Synchronized
    var isShowingTutorial: Boolean
        get() = appSettingsRepository.isShowingTutorial()
        set(isOn) {
            appSettingsRepository.setShowingTutorial(isOn)
            onSettingsEvent(
                accountsRepository.getCurrentAccountId(),
                "instructions",
                isOn.toString()
            )
        }

    @get:Synchronized
    @set:Synchronized
    var adminLock: Int?
        get() = accountsRepository.getCurrentAccount()?.adminCode
        set(value) {
        }

    @get:Synchronized
    val distanceChoice: String
        get() = appSettingsRepository.getDistanceChoice()

    @Synchronized
    fun setDistanceChoice(value: String, valueInt: Int) {
        appSettingsRepository.setDistanceChoice(value)
        // Only valueInt decides the logged unit: 0 logs km, and any other value, for example 1,
        // logs mi. The string value is stored as given.
        onSettingsEvent(accountsRepository.getCurrentAccountId(), "distance", if (valueInt == 0) "km" else "mi")
    }

    private fun onSettingsEvent(accountId: Int, name: String, value: String) {
        logEventTracker.logSettingEvent(
            accountId = accountId,
            name = name,
            value = value,
            appLang = resourceManager.appLang,
            installationId = resourceManager.installationId
        )
    }

    fun createLock() {
        // Enrolls the PIN service with the text form of the current admin code.
        appLock.getLockService(PINLockService::class.java).enroll(context, adminLock.toString())
    }

    fun clearLocks() {
        appLock.invalidateEnrollments()
    }

    fun checkIfNeedToLock(): Single<Boolean> {
        return Single.fromCallable {
            val adminCode = accountsRepository.getCurrentAccount()?.adminCode
            // A null admin code and the value -1 both count as unlocked; for example, a code of
            // 1234 counts as locked.
            val isAccountLocked = (adminCode != null && accountsRepository.getCurrentAccount()?.adminCode != -1)
            // unlock timeout of 10 seconds
            val unlockRequired = AppLock.isUnlockRequired(context, TimeUnit.SECONDS.toMillis(10L))

            // Locks only when the account has a code and AppLock.isUnlockRequired returns true for
            // the 10 000 ms timeout.
            isAccountLocked && unlockRequired
        }
    }

    fun useSwipebleHome(): Boolean {
        // True when any of the three flags is set.
        return isSyveFen || isSyveFenMuseum || isMoyocci
    }

    val isSyveFen: Boolean get() = appSettingsRepository.isSyveFen

    val isMoyocci: Boolean get() = appSettingsRepository.isMoyocci

    val isSyveFenMuseum: Boolean get() = appSettingsRepository.isSyveFenMuseum


    fun reviewActionCount(): Int {
        // Increments the stored count and returns the new value: a stored 3 is saved and returned
        // as 4.
        var count = appSettingsRepository.getReviewActionsCount()
        appSettingsRepository.setReviewActionsCount(++count)
        return count
    }

    fun isReviewPossible(): Boolean {
        // Reviews are never offered when isSyveFenMuseum is set.
        return !appSettingsRepository.isSyveFenMuseum
    }

    fun hasLocationPermission(): Boolean {
        return appSettingsRepository.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun createTermsLink(): Single<String> {
        return Single.fromCallable {
            // The operator id falls back to 0 when no account is current; both ids are passed to
            // getString with the AcceptTermsLink resource.
            val operatorId = accountsRepository.getCurrentAccount()?.operatorId ?: 0
            val langId = resourceManager.getLanguageId(resourceManager.appLang)

            resourceManager.getString(R.string.AcceptTermsLink, operatorId, langId)
        }
    }

    fun createPrivacyLink(): Single<String> {
        return Single.fromCallable {
            // Same lookup as createTermsLink, applied to the privacy link resource.
            val operatorId = accountsRepository.getCurrentAccount()?.operatorId ?: 0
            val langId = resourceManager.getLanguageId(resourceManager.appLang)

            resourceManager.getString(R.string.AcceptPrivacyLink, operatorId, langId)
        }
    }
}
