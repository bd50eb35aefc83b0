/*
 * Builds LoginViewModel objects from four providers: a LoginInteractor, an AppResourceRepository,
 * an AppSettingsInteractor and a SchedulersProvider. create wraps them in a factory. get resolves
 * each provider once per call and passes the four values to newInstance, which calls the
 * constructor directly with no caching in between.
 */
package io.belrenix.pop_app_android.v2.launchflow.login;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.interactors.AppSettingsInteractor;
import io.belrenix.pop_app_android.interactors.LoginInteractor;
import io.belrenix.pop_app_android.repositories.AppResourceRepository;

import javax.inject.Provider;

import kt.belrenix.common.schedulers.SchedulersProvider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<LoginInteractor> interactorProvider;

  /**
   * Named resourcesProvider but supplies an AppResourceRepository, which newInstance receives as
   * the parameter resources.
   */
  private final Provider<AppResourceRepository> resourcesProvider;

  private final Provider<AppSettingsInteractor> appSettingsInteractorProvider;

  private final Provider<SchedulersProvider> schedulersProvider;

  public LoginViewModel_Factory(Provider<LoginInteractor> interactorProvider,
      Provider<AppResourceRepository> resourcesProvider,
      Provider<AppSettingsInteractor> appSettingsInteractorProvider,
      Provider<SchedulersProvider> schedulersProvider) {
    this.interactorProvider = interactorProvider;
    this.resourcesProvider = resourcesProvider;
    this.appSettingsInteractorProvider = appSettingsInteractorProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public LoginViewModel get() {
    // Arguments are evaluated left to right, so the providers are asked in declaration order. If
    // one throws, the later ones are not queried and no view model is created.
    return newInstance(interactorProvider.get(), resourcesProvider.get(), appSettingsInteractorProvider.get(), schedulersProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<LoginInteractor> interactorProvider,
      Provider<AppResourceRepository> resourcesProvider,
      Provider<AppSettingsInteractor> appSettingsInteractorProvider,
      Provider<SchedulersProvider> schedulersProvider) {
    return new LoginViewModel_Factory(interactorProvider, resourcesProvider, appSettingsInteractorProvider, schedulersProvider);
  }

  /**
   * Parameter order must match the constructor. Because the two interactor parameters have
   * different types, swapping them would fail to compile rather than silently pass the wrong
   * object.
   */
  public static LoginViewModel newInstance(LoginInteractor interactor,
      AppResourceRepository resources, AppSettingsInteractor appSettingsInteractor,
      SchedulersProvider schedulersProvider) {
    return new LoginViewModel(interactor, resources, appSettingsInteractor, schedulersProvider);
  }
}
