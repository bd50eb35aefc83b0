/*
 * Builds LaunchInteractor objects for Dagger from four dependencies: a LaunchRepository, an
 * AccountsRepository, an AppResourceRepository and a LogEventFirebaseTracker. The constructor
 * stores their providers. get() resolves them and passes the values through newInstance to the
 * LaunchInteractor constructor. create mirrors the constructor.
 */
package io.belrenix.pop_app_android.interactors;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.repositories.AccountsRepository;
import io.belrenix.pop_app_android.repositories.AppResourceRepository;
import io.belrenix.pop_app_android.repositories.LaunchRepository;

import javax.inject.Provider;

import kt.LogEventFirebaseTracker;

public final class LaunchInteractor_Factory implements Factory<LaunchInteractor> {
  private final Provider<LaunchRepository> launchRepositoryProvider;

  private final Provider<AccountsRepository> accountRepositoryProvider;

  private final Provider<AppResourceRepository> resourceManagerProvider;

  private final Provider<LogEventFirebaseTracker> logEventTrackerProvider;

  public LaunchInteractor_Factory(Provider<LaunchRepository> launchRepositoryProvider,
      Provider<AccountsRepository> accountRepositoryProvider,
      Provider<AppResourceRepository> resourceManagerProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider) {
    // Only references are kept. No provider is called until get(), and a null provider shows up
    // there as a NullPointerException.
    this.launchRepositoryProvider = launchRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.logEventTrackerProvider = logEventTrackerProvider;
  }

  @Override
  public LaunchInteractor get() {
    // Queries each provider on every call, in parameter order, and returns a newly constructed
    // LaunchInteractor.
    return newInstance(launchRepositoryProvider.get(), accountRepositoryProvider.get(), resourceManagerProvider.get(), logEventTrackerProvider.get());
  }

  /**
   * Static factory method that is equivalent to calling the constructor with the same four
   * providers.
   */
  public static LaunchInteractor_Factory create(Provider<LaunchRepository> launchRepositoryProvider,
      Provider<AccountsRepository> accountRepositoryProvider,
      Provider<AppResourceRepository> resourceManagerProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider) {
    return new LaunchInteractor_Factory(launchRepositoryProvider, accountRepositoryProvider, resourceManagerProvider, logEventTrackerProvider);
  }

  /**
   * The value from accountRepositoryProvider arrives here as accountsRepository. All four values
   * are forwarded unchanged to the LaunchInteractor constructor.
   */
  public static LaunchInteractor newInstance(LaunchRepository launchRepository,
      AccountsRepository accountsRepository, AppResourceRepository resourceManager,
      LogEventFirebaseTracker logEventTracker) {
    return new LaunchInteractor(launchRepository, accountsRepository, resourceManager, logEventTracker);
  }
}
