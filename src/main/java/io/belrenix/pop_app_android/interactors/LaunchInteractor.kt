/*
 * Gathers launch-time actions in one injectable class: terms acceptance, account presence,
 * switching to an available account and splash resources, each forwarded to a repository.
 */
package io.belrenix.pop_app_android.interactors

import io.belrenix.pop_app_android.repositories.AccountsRepository
import io.belrenix.pop_app_android.repositories.AppResourceRepository
import io.belrenix.pop_app_android.repositories.LaunchRepository
import javax.inject.Inject
import kt.LogEventFirebaseTracker

open class LaunchInteractor @Inject constructor(
    private val launchRepository: LaunchRepository,
    private val accountRepository: AccountsRepository,
    private val resourceManager: AppResourceRepository,
    private val logEventTracker: LogEventFirebaseTracker
) {
    open fun hasAcceptedTerms() = launchRepository.hasAcceptedTerms()

    fun setTermsAccepted() = launchRepository.setTermsAccepted()

    fun dbHasAccounts() = launchRepository.dbHasAccounts()

    /**
     * When a current account exists, user properties are set from it before the switch, so they
     * carry the group and operator of the account that was active until then.
     */
    fun switchAccountToAvailable() {
        accountRepository.getCurrentAccount()?.let {
            logEventTracker.setUserProperties(
                it.groupId,
                it.operatorId
            )
        }
        launchRepository.switchAccountToAvailable()
    }

    fun getSplashes() = resourceManager.getSplashes()
}
