package io.belrenix.pop_app_android.interactors;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.repositories.AccountsRepository;
import io.belrenix.pop_app_android.repositories.AppResourceRepository;
import io.belrenix.pop_app_android.repositories.FirebaseRepository;

import javax.inject.Provider;

import kt.LogEventFirebaseTracker;

public final class AccountsInteractor_Factory implements Factory<AccountsInteractor> {
  private final Provider<AccountsRepository> accountsRepositoryProvider;

  private final Provider<FirebaseRepository> firebaseRepositoryProvider;

  private final Provider<LogEventFirebaseTracker> logEventTrackerProvider;

  private final Provider<AppResourceRepository> resourceManagerProvider;

  public AccountsInteractor_Factory(Provider<AccountsRepository> accountsRepositoryProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider,
      Provider<AppResourceRepository> resourceManagerProvider) {
    // Providers are stored without checks and are not called here, so a null provider shows up
    // only as a NullPointerException on the first get().
    this.accountsRepositoryProvider = accountsRepositoryProvider;
    this.firebaseRepositoryProvider = firebaseRepositoryProvider;
    this.logEventTrackerProvider = logEventTrackerProvider;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public AccountsInteractor get() {
    // Providers are queried on every call, left to right in parameter order, so each get() returns
    // a newly constructed AccountsInteractor.
    return newInstance(accountsRepositoryProvider.get(), firebaseRepositoryProvider.get(), logEventTrackerProvider.get(), resourceManagerProvider.get());
  }

  public static AccountsInteractor_Factory create(
      Provider<AccountsRepository> accountsRepositoryProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider,
      Provider<AppResourceRepository> resourceManagerProvider) {
    return new AccountsInteractor_Factory(accountsRepositoryProvider, firebaseRepositoryProvider, logEventTrackerProvider, resourceManagerProvider);
  }

  /**
   * Skips the providers entirely and forwards the given values unchanged, in the same order, to
   * the AccountsInteractor constructor.
   */
  public static AccountsInteractor newInstance(AccountsRepository accountsRepository,
      FirebaseRepository firebaseRepository, LogEventFirebaseTracker logEventTracker,
      AppResourceRepository resourceManager) {
    return new AccountsInteractor(accountsRepository, firebaseRepository, logEventTracker, resourceManager);
  }
}
