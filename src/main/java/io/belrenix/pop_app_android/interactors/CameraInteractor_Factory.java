package io.belrenix.pop_app_android.interactors;

import android.content.Context;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.repositories.AccountsRepository;
import io.belrenix.pop_app_android.repositories.AppResourceRepository;
import io.belrenix.pop_app_android.repositories.PopMapsRepository;
import io.belrenix.pop_app_android.repositories.UsersRepository;

import javax.inject.Provider;

import kt.LogEventFirebaseTracker;

/**
 * Supplies CameraInteractor instances to Dagger from seven providers: Context, pop map, account
 * and user repositories, an AppSettingsInteractor, an AppResourceRepository and a
 * LogEventFirebaseTracker. The constructor only records the providers. get() pulls one value from
 * each and passes them, in constructor order, through newInstance to the CameraInteractor
 * constructor. create mirrors the constructor, and newInstance lets callers that already hold the
 * values skip the providers.
 */
public final class CameraInteractor_Factory implements Factory<CameraInteractor> {
  private final Provider<Context> contextProvider;

  private final Provider<PopMapsRepository> popMapsRepositoryProvider;

  private final Provider<AccountsRepository> accountsRepositoryProvider;

  /**
   * This dependency is itself an interactor, not a repository. A CameraInteractor therefore cannot
   * be built until this provider can produce an AppSettingsInteractor.
   */
  private final Provider<AppSettingsInteractor> appSettingsInteractorProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<AppResourceRepository> resourceManagerProvider;

  private final Provider<LogEventFirebaseTracker> logEventTrackerProvider;

  public CameraInteractor_Factory(Provider<Context> contextProvider,
      Provider<PopMapsRepository> popMapsRepositoryProvider,
      Provider<AccountsRepository> accountsRepositoryProvider,
      Provider<AppSettingsInteractor> appSettingsInteractorProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<AppResourceRepository> resourceManagerProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider) {
    // Providers are stored as given, with no null check and no call to get(). Any failure to
    // resolve a dependency appears later, inside get().
    this.contextProvider = contextProvider;
    this.popMapsRepositoryProvider = popMapsRepositoryProvider;
    this.accountsRepositoryProvider = accountsRepositoryProvider;
    this.appSettingsInteractorProvider = appSettingsInteractorProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.logEventTrackerProvider = logEventTrackerProvider;
  }

  @Override
  public CameraInteractor get() {
    // Resolves all seven providers on each call, left to right, and builds a fresh
    // CameraInteractor. The argument order must keep matching newInstance's parameter list.
    return newInstance(contextProvider.get(), popMapsRepositoryProvider.get(), accountsRepositoryProvider.get(), appSettingsInteractorProvider.get(), usersRepositoryProvider.get(), resourceManagerProvider.get(), logEventTrackerProvider.get());
  }

  /**
   * Static factory method that is equivalent to the public constructor.
   */
  public static CameraInteractor_Factory create(Provider<Context> contextProvider,
      Provider<PopMapsRepository> popMapsRepositoryProvider,
      Provider<AccountsRepository> accountsRepositoryProvider,
      Provider<AppSettingsInteractor> appSettingsInteractorProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<AppResourceRepository> resourceManagerProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider) {
    return new CameraInteractor_Factory(contextProvider, popMapsRepositoryProvider, accountsRepositoryProvider, appSettingsInteractorProvider, usersRepositoryProvider, resourceManagerProvider, logEventTrackerProvider);
  }

  /**
   * Forwards the seven given values unchanged to the CameraInteractor constructor, without going
   * through any provider.
   */
  public static CameraInteractor newInstance(Context context, PopMapsRepository popMapsRepository,
      AccountsRepository accountsRepository, AppSettingsInteractor appSettingsInteractor,
      UsersRepository usersRepository, AppResourceRepository resourceManager,
      LogEventFirebaseTracker logEventTracker) {
    return new CameraInteractor(context, popMapsRepository, accountsRepository, appSettingsInteractor, usersRepository, resourceManager, logEventTracker);
  }
}
