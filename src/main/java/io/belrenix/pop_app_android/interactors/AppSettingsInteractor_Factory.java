/*
 * Creates AppSettingsInteractor instances from six injected dependencies: an Android Context, an
 * AppLock, settings and accounts repositories, an AppResourceRepository and a
 * LogEventFirebaseTracker. The constructor keeps their providers. get() resolves all of them at
 * call time and passes them through newInstance to the AppSettingsInteractor constructor. create
 * is a static equivalent of the constructor for callers that want a factory method.
 */
package io.belrenix.pop_app_android.interactors;

import android.content.Context;

import com.syrino.applock.AppLock;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.repositories.AccountsRepository;
import io.belrenix.pop_app_android.repositories.AppResourceRepository;
import io.belrenix.pop_app_android.repositories.AppSettingsRepository;

import javax.inject.Provider;

import kt.LogEventFirebaseTracker;

public final class AppSettingsInteractor_Factory implements Factory<AppSettingsInteractor> {
  private final Provider<Context> contextProvider;

  private final Provider<AppLock> appLockProvider;

  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private final Provider<AccountsRepository> accountsRepositoryProvider;

  private final Provider<AppResourceRepository> resourceManagerProvider;

  private final Provider<LogEventFirebaseTracker> logEventTrackerProvider;

  public AppSettingsInteractor_Factory(Provider<Context> contextProvider,
      Provider<AppLock> appLockProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<AccountsRepository> accountsRepositoryProvider,
      Provider<AppResourceRepository> resourceManagerProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider) {
    // Only references are kept here. No provider is called until get(), so building this factory
    // does not resolve any of its dependencies.
    this.contextProvider = contextProvider;
    this.appLockProvider = appLockProvider;
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
    this.accountsRepositoryProvider = accountsRepositoryProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.logEventTrackerProvider = logEventTrackerProvider;
  }

  @Override
  public AppSettingsInteractor get() {
    // Every call resolves all six providers again, in declaration order, and yields a new
    // AppSettingsInteractor. If any provider throws, the providers after it are not called and no
    // instance is built.
    return newInstance(contextProvider.get(), appLockProvider.get(), appSettingsRepositoryProvider.get(), accountsRepositoryProvider.get(), resourceManagerProvider.get(), logEventTrackerProvider.get());
  }

  /**
   * Same result as calling the constructor, with the providers passed through in the same order.
   */
  public static AppSettingsInteractor_Factory create(Provider<Context> contextProvider,
      Provider<AppLock> appLockProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<AccountsRepository> accountsRepositoryProvider,
      Provider<AppResourceRepository> resourceManagerProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider) {
    return new AppSettingsInteractor_Factory(contextProvider, appLockProvider, appSettingsRepositoryProvider, accountsRepositoryProvider, resourceManagerProvider, logEventTrackerProvider);
  }

  /**
   * Direct path that needs no providers, for use when the six values already exist. They are
   * forwarded unchanged to the AppSettingsInteractor constructor.
   */
  public static AppSettingsInteractor newInstance(Context context, AppLock appLock,
      AppSettingsRepository appSettingsRepository, AccountsRepository accountsRepository,
      AppResourceRepository resourceManager, LogEventFirebaseTracker logEventTracker) {
    return new AppSettingsInteractor(context, appLock, appSettingsRepository, accountsRepository, resourceManager, logEventTracker);
  }
}
