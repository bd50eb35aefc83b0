/*
 * Assembles HomeInteractor instances for Dagger from twelve dependencies, the largest set in this
 * group. They are a Context, several repositories (pop maps, accounts, downloads, starpoints,
 * marketplace, Firebase, resources, handshake), a MapBoxLibreResourcesManager, a
 * LogEventFirebaseTracker and a NetworkClient. Their providers are stored by the constructor. Each
 * get() resolves all twelve and passes them through newInstance to the HomeInteractor constructor.
 * create is a static equivalent of the constructor, and newInstance serves callers that already
 * hold every value.
 */
package io.belrenix.pop_app_android.interactors;

import android.content.Context;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.repositories.AccountsRepository;
import io.belrenix.pop_app_android.repositories.AppResourceRepository;
import io.belrenix.pop_app_android.repositories.FirebaseRepository;
import io.belrenix.pop_app_android.repositories.HandShakeRepository;
import io.belrenix.pop_app_android.repositories.PopMapsRepository;
import io.belrenix.pop_app_android.repositories.PopmapMarketPlaceRepository;
import io.belrenix.pop_app_android.repositories.StarpointsRepository;

import javax.inject.Provider;

import kt.LogEventFirebaseTracker;
import kt.belrenix.common.repositories.DownloadRepository;
import kt.belrenix.common.repositories.MapBoxLibreResourcesManager;
import kt.belrenix.server.NetworkClient;

public final class HomeInteractor_Factory implements Factory<HomeInteractor> {
  private final Provider<Context> contextProvider;

  /**
   * Provides the PopMapsRepository, which newInstance takes under the plain name repository as its
   * second argument.
   */
  private final Provider<PopMapsRepository> repositoryProvider;

  private final Provider<AccountsRepository> accountRepositoryProvider;

  /**
   * Provides a DownloadRepository, which newInstance receives under the name resourceRepository.
   * It is a different object from the AppResourceRepository held in resourcesProvider.
   */
  private final Provider<DownloadRepository> resourceRepositoryProvider;

  private final Provider<StarpointsRepository> starpointRepositoryProvider;

  private final Provider<PopmapMarketPlaceRepository> marketPlaceRepositoryProvider;

  /**
   * Provides the MapBoxLibreResourcesManager passed seventh to the HomeInteractor constructor.
   */
  private final Provider<MapBoxLibreResourcesManager> mapBoxLibreResourcesManagerProvider;

  private final Provider<FirebaseRepository> firebaseRepositoryProvider;

  private final Provider<AppResourceRepository> resourcesProvider;

  private final Provider<LogEventFirebaseTracker> logEventTrackerProvider;

  /**
   * Provides the NetworkClient that newInstance receives as apiService.
   */
  private final Provider<NetworkClient> apiServiceProvider;

  /**
   * Provides the HandShakeRepository, passed as the last constructor argument.
   */
  private final Provider<HandShakeRepository> handshakeRepositoryProvider;

  public HomeInteractor_Factory(Provider<Context> contextProvider,
      Provider<PopMapsRepository> repositoryProvider,
      Provider<AccountsRepository> accountRepositoryProvider,
      Provider<DownloadRepository> resourceRepositoryProvider,
      Provider<StarpointsRepository> starpointRepositoryProvider,
      Provider<PopmapMarketPlaceRepository> marketPlaceRepositoryProvider,
      Provider<MapBoxLibreResourcesManager> mapBoxLibreResourcesManagerProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider,
      Provider<AppResourceRepository> resourcesProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider,
      Provider<NetworkClient> apiServiceProvider,
      Provider<HandShakeRepository> handshakeRepositoryProvider) {
    // Stores all twelve providers as given. None is called or null-checked here, so any resolution
    // error appears only when get() runs.
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.starpointRepositoryProvider = starpointRepositoryProvider;
    this.marketPlaceRepositoryProvider = marketPlaceRepositoryProvider;
    this.mapBoxLibreResourcesManagerProvider = mapBoxLibreResourcesManagerProvider;
    this.firebaseRepositoryProvider = firebaseRepositoryProvider;
    this.resourcesProvider = resourcesProvider;
    this.logEventTrackerProvider = logEventTrackerProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.handshakeRepositoryProvider = handshakeRepositoryProvider;
  }

  @Override
  public HomeInteractor get() {
    // Resolves every provider on each call, left to right in the order newInstance expects, and
    // returns a new HomeInteractor. Adding or reordering a dependency means changing the fields,
    // both constructors, this call and newInstance together.
    return newInstance(contextProvider.get(), repositoryProvider.get(), accountRepositoryProvider.get(), resourceRepositoryProvider.get(), starpointRepositoryProvider.get(), marketPlaceRepositoryProvider.get(), mapBoxLibreResourcesManagerProvider.get(), firebaseRepositoryProvider.get(), resourcesProvider.get(), logEventTrackerProvider.get(), apiServiceProvider.get(), handshakeRepositoryProvider.get());
  }

  /**
   * Static alternative to the public constructor, with the same twelve providers in the same
   * order.
   */
  public static HomeInteractor_Factory create(Provider<Context> contextProvider,
      Provider<PopMapsRepository> repositoryProvider,
      Provider<AccountsRepository> accountRepositoryProvider,
      Provider<DownloadRepository> resourceRepositoryProvider,
      Provider<StarpointsRepository> starpointRepositoryProvider,
      Provider<PopmapMarketPlaceRepository> marketPlaceRepositoryProvider,
      Provider<MapBoxLibreResourcesManager> mapBoxLibreResourcesManagerProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider,
      Provider<AppResourceRepository> resourcesProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider,
      Provider<NetworkClient> apiServiceProvider,
      Provider<HandShakeRepository> handshakeRepositoryProvider) {
    return new HomeInteractor_Factory(contextProvider, repositoryProvider, accountRepositoryProvider, resourceRepositoryProvider, starpointRepositoryProvider, marketPlaceRepositoryProvider, mapBoxLibreResourcesManagerProvider, firebaseRepositoryProvider, resourcesProvider, logEventTrackerProvider, apiServiceProvider, handshakeRepositoryProvider);
  }

  /**
   * Direct construction path that uses no providers. The twelve values are forwarded unchanged to
   * the HomeInteractor constructor.
   */
  public static HomeInteractor newInstance(Context context, PopMapsRepository repository,
      AccountsRepository accountRepository, DownloadRepository resourceRepository,
      StarpointsRepository starpointRepository, PopmapMarketPlaceRepository marketPlaceRepository,
      MapBoxLibreResourcesManager mapBoxLibreResourcesManager,
      FirebaseRepository firebaseRepository, AppResourceRepository resources,
      LogEventFirebaseTracker logEventTracker, NetworkClient apiService,
      HandShakeRepository handshakeRepository) {
    return new HomeInteractor(context, repository, accountRepository, resourceRepository, starpointRepository, marketPlaceRepository, mapBoxLibreResourcesManager, firebaseRepository, resources, logEventTracker, apiService, handshakeRepository);
  }
}
