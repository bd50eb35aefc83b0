/*
 * Holds the state for the accounts and documents screens, loaded through AccountsInteractor and
 * published as LiveData. Deleting an account or a PopMap, or switching account, leads to
 * getAccountsInfos. That call rewrites accountsViewState and, when the list is empty or the load
 * fails, checks whether any account remains and fires logoutEvent if none does. deleteAccount
 * wraps its work in CountingIdlingResourceSingleton increments, and each increment needs a
 * matching decrement for the counter to become idle again. getAllDocs fills documentsViewState on
 * its own.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts

import android.util.Log
import androidx.lifecycle.MutableLiveData
import io.belrenix.pop_app_android.interactors.AccountsInteractor
import io.belrenix.pop_app_android.storage.database.model.PopMap
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kt.LogEventFirebaseTracker
import kt.belrenix.common.helpers.CountingIdlingResourceSingleton
import kt.belrenix.common.liveevents.SingleLiveEvent
import kt.belrenix.common.schedulers.SchedulersProvider

class AccountsViewModel
@Inject constructor(
  val interactor: AccountsInteractor,
  val schedulersProvider: SchedulersProvider,
  val logEventTracker: LogEventFirebaseTracker
) : BaseViewModel(schedulersProvider) {

  val accountsViewState = MutableLiveData<AccountsViewState>()
  val documentsViewState = MutableLiveData<DocumentsViewState>()
  val logoutEvent = SingleLiveEvent<Unit>()

  // The outer increment is released once the result is handled. A reload happens only when the
  // emitted flag is true, and a second increment then stays held until the reload's callback runs.
  fun deleteAccount(accountId: Int) {
    CountingIdlingResourceSingleton.increment()
    interactor.deleteAccount(accountId).applySchedulers()
        .subscribeAsUsual { isLast ->
          if (isLast) {
            CountingIdlingResourceSingleton.increment()
            getAccountsInfos {
              CountingIdlingResourceSingleton.decrement()
            }
          }
          CountingIdlingResourceSingleton.decrement()
        }
  }

  fun delPackage(popmap: PopMap) {
    interactor.deletePopmap(popmap).applySchedulers()
        .subscribeAsUsual { getAccountsInfos() }
  }

  fun delPackage(popmapId: Int) {
    interactor.deletePopmap(popmapId).applySchedulers()
        .subscribeAsUsual { getAccountsInfos() }
  }

  // Reloads only when the switch succeeds and returns the raw result, so the caller can react to a
  // failed switch.
  fun switchAccount(accountId: Int): Boolean {
    val res = interactor.switchAccountTo(accountId)
    if (res)
      getAccountsInfos()
    return res
  }

  // Reloads every account and the current account id; with none left (or on error) it logs out.
  fun getAccountsInfos(doneCallback: (() -> Unit)? = null) {
    var accountsInfoDisp: Disposable? = null
    val disp = interactor.accountsInfos.applySchedulers().subscribe({ infos ->
      accountsViewState.value = AccountsViewState(infos, interactor.currentAccountId, true)
      // An empty list does not log out directly; performLogoutIfNeeded checks hasAccounts again
      // before logging out.
      if (infos.isEmpty()) performLogoutIfNeeded()
      invokeCallbackIfNeeded(accountsInfoDisp, doneCallback)
    }, { e ->
      Log.e("error silently", "" + e.message)
      performLogoutIfNeeded()
    })
    // The disposable is stored so that invokeCallbackIfNeeded can check whether the subscription
    // has finished.
    accountsInfoDisp = disp.connectToSubscriptions()
  }

  // Runs the callback only once the subscription has finished.
  private fun invokeCallbackIfNeeded(disposable: Disposable?, function: (() -> Unit)?) {
    if (disposable?.isDisposed == true && function != null)
      function()
  }

  private fun performLogoutIfNeeded() {
    // fromCallable defers the hasAccounts query until subscription, so it runs under the
    // schedulers set by applySchedulers.
    Single.fromCallable { interactor.hasAccounts() }.applySchedulers()
        .subscribeAsUsual { hasAccounts ->
          if (!hasAccounts) {
            logEventTracker.clearUserProperties()
            // postValue, unlike setting value, may be called from a background thread.
            logoutEvent.postValue(Unit)
          }
        }
  }

  fun getAllDocs() {
    interactor.allDocs.applySchedulers()
        .subscribeAsSilently { docs ->
          documentsViewState.value = DocumentsViewState(docs)
        }
  }

}
