/*
 * Builds HomeViewModel instances for Dagger from four providers: home interactor, settings
 * interactor, schedulers and a Bundle. The constructor or create only stores the providers, and
 * each get call resolves all four in that order and passes them to newInstance, which calls the
 * HomeViewModel constructor.
 */
package io.belrenix.pop_app_android.v2.homeflow.home;

import android.os.Bundle;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.interactors.AppSettingsInteractor;
import io.belrenix.pop_app_android.interactors.HomeInteractor;

import javax.inject.Provider;

import kt.belrenix.common.schedulers.SchedulersProvider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<HomeInteractor> interactorProvider;

  private final Provider<AppSettingsInteractor> appSettingsInteractorProvider;

  private final Provider<SchedulersProvider> schedulersProvider;

  /**
   * The Bundle comes from whatever binding the component supplies; this factory passes the
   * reference through to the view model unchanged and adds no check.
   */
  private final Provider<Bundle> mBundleViewStateProvider;

  public HomeViewModel_Factory(Provider<HomeInteractor> interactorProvider,
      Provider<AppSettingsInteractor> appSettingsInteractorProvider,
      Provider<SchedulersProvider> schedulersProvider,
      Provider<Bundle> mBundleViewStateProvider) {
    this.interactorProvider = interactorProvider;
    this.appSettingsInteractorProvider = appSettingsInteractorProvider;
    this.schedulersProvider = schedulersProvider;
    this.mBundleViewStateProvider = mBundleViewStateProvider;
  }

  @Override
  public HomeViewModel get() {
    // A new HomeViewModel is returned on every call; the argument order must match newInstance and
    // the constructor, and two of the types are interactors, so keep them in the positions shown.
    return newInstance(interactorProvider.get(), appSettingsInteractorProvider.get(), schedulersProvider.get(), mBundleViewStateProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<HomeInteractor> interactorProvider,
      Provider<AppSettingsInteractor> appSettingsInteractorProvider,
      Provider<SchedulersProvider> schedulersProvider,
      Provider<Bundle> mBundleViewStateProvider) {
    return new HomeViewModel_Factory(interactorProvider, appSettingsInteractorProvider, schedulersProvider, mBundleViewStateProvider);
  }

  /**
   * Creates the view model from already resolved values, so callers holding all four objects need
   * no providers.
   */
  public static HomeViewModel newInstance(HomeInteractor interactorProvider,
      AppSettingsInteractor appSettingsInteractorProvider, SchedulersProvider schedulersProvider,
      Bundle mBundleViewStateProvider) {
    return new HomeViewModel(interactorProvider, appSettingsInteractorProvider, schedulersProvider, mBundleViewStateProvider);
  }
}
