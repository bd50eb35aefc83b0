/*
 * Builds AccountsViewModel instances for Dagger from three providers: interactor, schedulers and
 * event tracker. The providers are stored by the constructor or create, and each get call resolves
 * all three and passes the values to newInstance, which calls the constructor.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.interactors.AccountsInteractor;

import javax.inject.Provider;

import kt.LogEventFirebaseTracker;
import kt.belrenix.common.schedulers.SchedulersProvider;

public final class AccountsViewModel_Factory implements Factory<AccountsViewModel> {
  private final Provider<AccountsInteractor> interactorProvider;

  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<LogEventFirebaseTracker> logEventTrackerProvider;

  public AccountsViewModel_Factory(Provider<AccountsInteractor> interactorProvider,
      Provider<SchedulersProvider> schedulersProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider) {
    this.interactorProvider = interactorProvider;
    this.schedulersProvider = schedulersProvider;
    this.logEventTrackerProvider = logEventTrackerProvider;
  }

  @Override
  public AccountsViewModel get() {
    // Returns a new view model on each call; the order interactor, schedulers, tracker differs
    // from the details factory and must follow this constructor.
    return newInstance(interactorProvider.get(), schedulersProvider.get(), logEventTrackerProvider.get());
  }

  public static AccountsViewModel_Factory create(
      Provider<AccountsInteractor> interactorProvider,
      Provider<SchedulersProvider> schedulersProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider) {
    return new AccountsViewModel_Factory(interactorProvider, schedulersProvider, logEventTrackerProvider);
  }

  /**
   * Builds the view model directly from objects the caller already holds, skipping all providers.
   */
  public static AccountsViewModel newInstance(AccountsInteractor interactorProvider,
      SchedulersProvider schedulersProvider, LogEventFirebaseTracker logEventTrackerProvider) {
    return new AccountsViewModel(interactorProvider, schedulersProvider, logEventTrackerProvider);
  }
}
