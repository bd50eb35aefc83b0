/*
 * Builds GlobolNavigationViewModel objects from providers of a SchedulersProvider, a
 * MapInteractor, an AppResourceRepository and a GlobolMapRepository. The constructor only stores
 * the providers. get resolves all four on each call and hands the results to newInstance, which
 * calls the view model constructor, and create offers the same construction as a static method.
 */
package io.belrenix.pop_app_android.v2.mapflow;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.interactors.MapInteractor;
import io.belrenix.pop_app_android.repositories.AppResourceRepository;

import javax.inject.Provider;

import kt.belrenix.common.repositories.GlobolMapRepository;
import kt.belrenix.common.schedulers.SchedulersProvider;

public final class GlobolNavigationViewModel_Factory implements Factory<GlobolNavigationViewModel> {
  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<MapInteractor> mapInteractorProvider;

  private final Provider<AppResourceRepository> resourceRepositoryProvider;

  private final Provider<GlobolMapRepository> globolMapRepositoryProvider;

  /**
   * Here the schedulers come first, unlike the settings and launch factories, where they come
   * last. create, this constructor, get and newInstance all keep this same order.
   */
  public GlobolNavigationViewModel_Factory(Provider<SchedulersProvider> schedulersProvider,
      Provider<MapInteractor> mapInteractorProvider,
      Provider<AppResourceRepository> resourceRepositoryProvider,
      Provider<GlobolMapRepository> globolMapRepositoryProvider) {
    this.schedulersProvider = schedulersProvider;
    this.mapInteractorProvider = mapInteractorProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.globolMapRepositoryProvider = globolMapRepositoryProvider;
  }

  @Override
  public GlobolNavigationViewModel get() {
    // A new view model comes back on every call because nothing is memoized. If a provider throws,
    // construction stops before the later providers are queried.
    return newInstance(schedulersProvider.get(), mapInteractorProvider.get(), resourceRepositoryProvider.get(), globolMapRepositoryProvider.get());
  }

  public static GlobolNavigationViewModel_Factory create(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<MapInteractor> mapInteractorProvider,
      Provider<AppResourceRepository> resourceRepositoryProvider,
      Provider<GlobolMapRepository> globolMapRepositoryProvider) {
    return new GlobolNavigationViewModel_Factory(schedulersProvider, mapInteractorProvider, resourceRepositoryProvider, globolMapRepositoryProvider);
  }

  public static GlobolNavigationViewModel newInstance(SchedulersProvider schedulersProvider,
      MapInteractor mapInteractor, AppResourceRepository resourceRepository,
      GlobolMapRepository globolMapRepository) {
    return new GlobolNavigationViewModel(schedulersProvider, mapInteractor, resourceRepository, globolMapRepository);
  }
}
