/*
 * Builds SettingsViewModel objects from a provider of AppSettingsInteractor and a provider of
 * SchedulersProvider. create stores the two providers in a new factory. get draws one value from
 * each and passes them to newInstance, which calls the view model constructor directly.
 */
package io.belrenix.pop_app_android.v2.homeflow.settings;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.interactors.AppSettingsInteractor;

import javax.inject.Provider;

import kt.belrenix.common.schedulers.SchedulersProvider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<AppSettingsInteractor> settingInteractorProvider;

  private final Provider<SchedulersProvider> schedulersProvider;

  public SettingsViewModel_Factory(Provider<AppSettingsInteractor> settingInteractorProvider,
      Provider<SchedulersProvider> schedulersProvider) {
    this.settingInteractorProvider = settingInteractorProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Both providers are queried on every call, so each get yields a new view model. Whether the
    // interactor or the schedulers are shared between view models depends on how those providers
    // are bound.
    return newInstance(settingInteractorProvider.get(), schedulersProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<AppSettingsInteractor> settingInteractorProvider,
      Provider<SchedulersProvider> schedulersProvider) {
    return new SettingsViewModel_Factory(settingInteractorProvider, schedulersProvider);
  }

  public static SettingsViewModel newInstance(AppSettingsInteractor settingInteractor,
      SchedulersProvider schedulersProvider) {
    return new SettingsViewModel(settingInteractor, schedulersProvider);
  }
}
