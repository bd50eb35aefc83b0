/*
 * Builds LaunchViewModel objects from a LaunchInteractor provider and a SchedulersProvider
 * provider. get pulls one value from each and forwards them to newInstance, which invokes the
 * constructor. create is the static entry point that wraps the two providers in a factory.
 */
package io.belrenix.pop_app_android.v2.launchflow.lauch;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.interactors.LaunchInteractor;

import javax.inject.Provider;

import kt.belrenix.common.schedulers.SchedulersProvider;

public final class LaunchViewModel_Factory implements Factory<LaunchViewModel> {
  private final Provider<LaunchInteractor> interactorProvider;

  private final Provider<SchedulersProvider> schedulersProvider;

  public LaunchViewModel_Factory(Provider<LaunchInteractor> interactorProvider,
      Provider<SchedulersProvider> schedulersProvider) {
    this.interactorProvider = interactorProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public LaunchViewModel get() {
    // No instance is cached here, so every call constructs a separate view model from freshly
    // requested dependencies.
    return newInstance(interactorProvider.get(), schedulersProvider.get());
  }

  public static LaunchViewModel_Factory create(Provider<LaunchInteractor> interactorProvider,
      Provider<SchedulersProvider> schedulersProvider) {
    return new LaunchViewModel_Factory(interactorProvider, schedulersProvider);
  }

  public static LaunchViewModel newInstance(LaunchInteractor interactor,
      SchedulersProvider schedulersProvider) {
    return new LaunchViewModel(interactor, schedulersProvider);
  }
}
