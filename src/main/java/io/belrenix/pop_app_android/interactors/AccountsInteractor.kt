/*
 * Coordinates account and popmap operations on top of AccountsRepository, adding Firebase topic
 * unsubscription and analytics logging around each deletion. Synchronous getters read the
 * repository on the caller's thread. The Single-returning members defer all work until
 * subscription, so the caller chooses the scheduler. Deletions run in a fixed order: unsubscribe
 * from topics, delete, switch the current account (for accounts only), then log. Only a successful
 * run reaches the doOnSuccess hook.
 */
package io.belrenix.pop_app_android.interactors

import io.belrenix.pop_app_android.repositories.AccountsRepository
import io.belrenix.pop_app_android.repositories.AppResourceRepository
import io.belrenix.pop_app_android.repositories.FirebaseRepository
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.database.model.PopMap
import io.reactivex.Single

import javax.inject.Inject

import kt.LogEventFirebaseTracker
import kt.belrenix.appmodels.model.AccountInfo
import kt.belrenix.appmodels.model.DocInfo
import kt.belrenix.common.helpers.PopmapUtils

class AccountsInteractor @Inject constructor(
    private val accountsRepository: AccountsRepository,
    private val firebaseRepository: FirebaseRepository,
    private val logEventTracker: LogEventFirebaseTracker,
    private val resourceManager: AppResourceRepository
) {
    val allAccounts: List<Account>
        get() = accountsRepository.getAccounts()

    /**
     * Each access builds a new Single, which queries the repository again on every subscription.
     */
    val accountsInfos: Single<List<AccountInfo>>
        get() = Single.fromCallable { accountsRepository.getAllAccountsInfos() }

    val currentAccountId: Int
        get() = accountsRepository.getCurrentAccountId()

    fun switchAccountTo(account: Account): Boolean {
        // Returns false without touching the repository when the account is already current.
        // Unlike the Int overload, it does not refresh the tracker's user properties.
        if (account.id == currentAccountId) {
            return false
        }

        accountsRepository.switchAccountTo(account)
        return true
    }

    fun switchAccountTo(accountId: Int): Boolean {
        if (accountId == currentAccountId) {
            return false
        }

        accountsRepository.switchAccountTo(accountId)
        // User properties follow the newly current account; if the repository returns no account,
        // they are left as they were.
        accountsRepository.getCurrentAccount()?.let {
            logEventTracker.setUserProperties(it.groupId, it.operatorId)
        }
        return true
    }

    fun deleteAccount(deletingAccount: Account): Single<Boolean> {
        return deleteAccount(deletingAccount.id)
    }

    fun deleteAccount(deletingAccountId: Int): Single<Boolean> {
        return Single.fromCallable {
            // Topics are built from the account's stored popmaps and account record, so this runs
            // before the account is deleted. mapNotNull drops any popmap whose details are null.
            firebaseRepository.unsubscribeFromTopics(
                PopmapUtils.createSubscriptionTopicsWith(
                    accountsRepository.getLocalPopmapDetails(deletingAccountId).mapNotNull { (m, d) -> d?.let { m to it } },
                    accountsRepository.getAccount(deletingAccountId)
                )
            )
            accountsRepository.deleteAccount(deletingAccountId)
            accountsRepository.switchAccountToAvailable()
            logEventTracker.logRemoveAccountEvent(
                appLang = resourceManager.appLang,
                installationId = resourceManager.installationId
            )

            true
        }.doOnSuccess {
            informThatDataHasChanged()
        }
    }

    fun deletePopmap(popMap: PopMap): Single<Boolean> {
        return Single.fromCallable {
            // A popmap without local details is still deleted; only the unsubscribe step is
            // skipped.
            accountsRepository.getLocalPopmapDetails(popMap)?.let {
                firebaseRepository.unsubscribeFromTopics(PopmapUtils.createSubscriptionTopicsWith(popMap, it))
            }

            accountsRepository.deletePopMap(popMap)

            // Account id 0 is logged when no account is current.
            logEventTracker.logRemovePopmapEvent(
                accountId = accountsRepository.getCurrentAccount()?.id ?: 0,
                popmapId = popMap.id,
                appLang = resourceManager.appLang,
                installationId = resourceManager.installationId
            )

            true
        }.doOnSuccess {
            informThatDataHasChanged()
        }
    }

    fun deletePopmap(popmapId: Int): Single<Boolean> {
        return Single.fromCallable { accountsRepository.getPopMap(popmapId) }
            .flatMap { deletePopmap(it) }
    }

    fun informThatDataHasChanged() {
    }

    val allDocs: Single<List<DocInfo>>
        get() = Single.fromCallable {
            // distinctBy keeps the first document seen for each equal docInfo value, in repository
            // order.
            accountsRepository.getAllDocuments().distinctBy {
                it.docInfo
            }
        }

    fun hasAccounts() = accountsRepository.dbHasAccounts()
}
