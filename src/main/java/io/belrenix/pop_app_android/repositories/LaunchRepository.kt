/*
 * Keeps the terms-accepted flag in Prefs and passes account queries and account switching straight
 * through to AccountsRepository.
 */
package io.belrenix.pop_app_android.repositories

import android.content.Context
import io.belrenix.pop_app_android.storage.prefs.Prefs
import javax.inject.Inject

class LaunchRepository @Inject constructor(
    val context: Context,
    val prefs: Prefs,
    private val accountsRepository: AccountsRepository
) {

    /**
     * The flag is only ever set to true here; nothing in this class clears it.
     */
    fun setTermsAccepted() {
        prefs.isTermsPageAccepted = true
    }

    fun hasAcceptedTerms(): Boolean {
        return prefs.isTermsPageAccepted
    }

    fun getCurrentAccount() = accountsRepository.getCurrentAccount()

    fun dbHasAccounts() = accountsRepository.dbHasAccounts()

    fun switchAccountToAvailable() {
        accountsRepository.switchAccountToAvailable()
    }
}
