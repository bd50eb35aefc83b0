/*
 * Builds a MapInteractor from ten dependencies, each supplied through a javax.inject Provider. The
 * constructor and create only store the providers, and nothing is resolved until get() is called.
 * get() asks every provider for its value in parameter order and hands the results to newInstance,
 * which calls the MapInteractor constructor. Six of the dependencies are repository types whose
 * own factories appear alongside this one, so when wired to them, one get() here also runs their
 * get() methods.
 */
package io.belrenix.pop_app_android.interactors;

import android.content.Context;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.repositories.AccountsRepository;
import io.belrenix.pop_app_android.repositories.AppResourceRepository;
import io.belrenix.pop_app_android.repositories.PopMapsRepository;
import io.belrenix.pop_app_android.repositories.PopmapMarketPlaceRepository;
import io.belrenix.pop_app_android.repositories.StarpointsRepository;
import io.belrenix.pop_app_android.repositories.UsersRepository;

import javax.inject.Provider;

import kt.LogEventFirebaseTracker;
import kt.belrenix.common.repositories.DownloadRepository;
import kt.belrenix.server.NetworkClient;

/**
 * Implements Dagger's Factory interface, so it can stand in wherever a Provider<MapInteractor> is
 * expected. It keeps no MapInteractor of its own, so each get() builds a new one.
 */
public final class MapInteractor_Factory implements Factory<MapInteractor> {
  private final Provider<Context> contextProvider;

  /**
   * Field names and types differ in places: accountRepositoryProvider yields an
   * AccountsRepository, resourcesProvider an AppResourceRepository and apiClientProvider a
   * NetworkClient.
   */
  private final Provider<AccountsRepository> accountRepositoryProvider;

  private final Provider<PopMapsRepository> popMapsRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<StarpointsRepository> starpointsRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<PopmapMarketPlaceRepository> popmapMarketPlaceRepositoryProvider;

  private final Provider<AppResourceRepository> resourcesProvider;

  private final Provider<NetworkClient> apiClientProvider;

  private final Provider<LogEventFirebaseTracker> logEventTrackerProvider;

  public MapInteractor_Factory(Provider<Context> contextProvider,
      Provider<AccountsRepository> accountRepositoryProvider,
      Provider<PopMapsRepository> popMapsRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<StarpointsRepository> starpointsRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<PopmapMarketPlaceRepository> popmapMarketPlaceRepositoryProvider,
      Provider<AppResourceRepository> resourcesProvider,
      Provider<NetworkClient> apiClientProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider) {
    // The providers are stored as given, with no null check; a null provider only fails, with a
    // NullPointerException, when get() calls it.
    this.contextProvider = contextProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.popMapsRepositoryProvider = popMapsRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.starpointsRepositoryProvider = starpointsRepositoryProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.popmapMarketPlaceRepositoryProvider = popmapMarketPlaceRepositoryProvider;
    this.resourcesProvider = resourcesProvider;
    this.apiClientProvider = apiClientProvider;
    this.logEventTrackerProvider = logEventTrackerProvider;
  }

  @Override
  public MapInteractor get() {
    // Java evaluates arguments left to right, so context is fetched first and logEventTracker
    // last. If any provider throws, the later ones are never called and no interactor is made.
    return newInstance(contextProvider.get(), accountRepositoryProvider.get(), popMapsRepositoryProvider.get(), usersRepositoryProvider.get(), starpointsRepositoryProvider.get(), downloadRepositoryProvider.get(), popmapMarketPlaceRepositoryProvider.get(), resourcesProvider.get(), apiClientProvider.get(), logEventTrackerProvider.get());
  }

  public static MapInteractor_Factory create(Provider<Context> contextProvider,
      Provider<AccountsRepository> accountRepositoryProvider,
      Provider<PopMapsRepository> popMapsRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<StarpointsRepository> starpointsRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<PopmapMarketPlaceRepository> popmapMarketPlaceRepositoryProvider,
      Provider<AppResourceRepository> resourcesProvider,
      Provider<NetworkClient> apiClientProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider) {
    return new MapInteractor_Factory(contextProvider, accountRepositoryProvider, popMapsRepositoryProvider, usersRepositoryProvider, starpointsRepositoryProvider, downloadRepositoryProvider, popmapMarketPlaceRepositoryProvider, resourcesProvider, apiClientProvider, logEventTrackerProvider);
  }

  /**
   * Builds an interactor from values that are already resolved, skipping the providers. get()
   * routes through here, so a change to MapInteractor's constructor must be matched in this
   * signature, in get(), in create and in the constructor.
   */
  public static MapInteractor newInstance(Context context,
      AccountsRepository accountRepository, PopMapsRepository popMapsRepository,
      UsersRepository usersRepository, StarpointsRepository starpointsRepository,
      DownloadRepository downloadRepository,
      PopmapMarketPlaceRepository popmapMarketPlaceRepository,
      AppResourceRepository resources, NetworkClient apiClient,
      LogEventFirebaseTracker logEventTracker) {
    return new MapInteractor(context, accountRepository, popMapsRepository, usersRepository, starpointsRepository, downloadRepository, popmapMarketPlaceRepository, resources, apiClient, logEventTracker);
  }
}
