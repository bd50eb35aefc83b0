/*
 * Produces DetailsInteractor objects for Dagger from eight dependencies: a Context, account, pop
 * map, user, starpoint and pop map marketplace repositories, a NetworkClient and an
 * AppResourceRepository. The factory holds one provider per dependency. get() resolves them all at
 * the moment of the call and hands the values to newInstance, which invokes the DetailsInteractor
 * constructor in the same order. create is a static wrapper around the constructor, and
 * newInstance is the direct route when the values already exist.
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

import kt.belrenix.server.NetworkClient;

public final class DetailsInteractor_Factory implements Factory<DetailsInteractor> {
  private final Provider<Context> contextProvider;

  private final Provider<AccountsRepository> accountRepositoryProvider;

  private final Provider<PopMapsRepository> popMapsRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<StarpointsRepository> starpointsRepositoryProvider;

  private final Provider<PopmapMarketPlaceRepository> popmapMarketPlaceRepositoryProvider;

  /**
   * Supplies the NetworkClient that newInstance receives under the parameter name apiService.
   */
  private final Provider<NetworkClient> apiServiceProvider;

  /**
   * Supplies the AppResourceRepository that is passed last, as the resources argument.
   */
  private final Provider<AppResourceRepository> resourcesProvider;

  public DetailsInteractor_Factory(Provider<Context> contextProvider,
      Provider<AccountsRepository> accountRepositoryProvider,
      Provider<PopMapsRepository> popMapsRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<StarpointsRepository> starpointsRepositoryProvider,
      Provider<PopmapMarketPlaceRepository> popmapMarketPlaceRepositoryProvider,
      Provider<NetworkClient> apiServiceProvider,
      Provider<AppResourceRepository> resourcesProvider) {
    // Only the provider references are stored. No dependency is resolved while the factory is
    // being built, so constructing it has no side effects on the dependency objects.
    this.contextProvider = contextProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.popMapsRepositoryProvider = popMapsRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.starpointsRepositoryProvider = starpointsRepositoryProvider;
    this.popmapMarketPlaceRepositoryProvider = popmapMarketPlaceRepositoryProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public DetailsInteractor get() {
    // Each call asks all eight providers for a value, in declaration order, and returns a new
    // DetailsInteractor. If one provider throws, the providers after it are not queried and
    // nothing is built.
    return newInstance(contextProvider.get(), accountRepositoryProvider.get(), popMapsRepositoryProvider.get(), usersRepositoryProvider.get(), starpointsRepositoryProvider.get(), popmapMarketPlaceRepositoryProvider.get(), apiServiceProvider.get(), resourcesProvider.get());
  }

  /**
   * Equivalent to the constructor. The eight providers are passed through in the same order.
   */
  public static DetailsInteractor_Factory create(Provider<Context> contextProvider,
      Provider<AccountsRepository> accountRepositoryProvider,
      Provider<PopMapsRepository> popMapsRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<StarpointsRepository> starpointsRepositoryProvider,
      Provider<PopmapMarketPlaceRepository> popmapMarketPlaceRepositoryProvider,
      Provider<NetworkClient> apiServiceProvider,
      Provider<AppResourceRepository> resourcesProvider) {
    return new DetailsInteractor_Factory(contextProvider, accountRepositoryProvider, popMapsRepositoryProvider, usersRepositoryProvider, starpointsRepositoryProvider, popmapMarketPlaceRepositoryProvider, apiServiceProvider, resourcesProvider);
  }

  /**
   * Bypasses the providers and forwards the eight given values unchanged to the DetailsInteractor
   * constructor.
   */
  public static DetailsInteractor newInstance(Context context,
      AccountsRepository accountRepository, PopMapsRepository popMapsRepository,
      UsersRepository usersRepository, StarpointsRepository starpointsRepository,
      PopmapMarketPlaceRepository popmapMarketPlaceRepository, NetworkClient apiService,
      AppResourceRepository resources) {
    return new DetailsInteractor(context, accountRepository, popMapsRepository, usersRepository, starpointsRepository, popmapMarketPlaceRepository, apiService, resources);
  }
}
