/*
 * Assembles HandShakeRepository from a NetworkClient, an AppResourceRepository, a
 * PopMapsRepository and a DownloadRepository, each read from a stored provider. Two of these types
 * have their own factories in this document. When wired to them, one get() here also runs
 * AppResourceRepository_Factory.get() and PopMapsRepository_Factory.get(), and each of those
 * builds a fresh instance.
 */
package io.belrenix.pop_app_android.repositories;

import dagger.internal.Factory;

import javax.inject.Provider;

import kt.belrenix.common.repositories.DownloadRepository;
import kt.belrenix.server.NetworkClient;

public final class HandShakeRepository_Factory implements Factory<HandShakeRepository> {
  private final Provider<NetworkClient> networkClientProvider;

  private final Provider<AppResourceRepository> appResourceRepositoryProvider;

  private final Provider<PopMapsRepository> popMapsRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public HandShakeRepository_Factory(Provider<NetworkClient> networkClientProvider,
      Provider<AppResourceRepository> appResourceRepositoryProvider,
      Provider<PopMapsRepository> popMapsRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    this.networkClientProvider = networkClientProvider;
    this.appResourceRepositoryProvider = appResourceRepositoryProvider;
    this.popMapsRepositoryProvider = popMapsRepositoryProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public HandShakeRepository get() {
    // The providers are asked in parameter order, network client first and download repository
    // last. Their results go straight to newInstance without any checks.
    return newInstance(networkClientProvider.get(), appResourceRepositoryProvider.get(), popMapsRepositoryProvider.get(), downloadRepositoryProvider.get());
  }

  public static HandShakeRepository_Factory create(Provider<NetworkClient> networkClientProvider,
      Provider<AppResourceRepository> appResourceRepositoryProvider,
      Provider<PopMapsRepository> popMapsRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    return new HandShakeRepository_Factory(networkClientProvider, appResourceRepositoryProvider, popMapsRepositoryProvider, downloadRepositoryProvider);
  }

  /**
   * The argument order here fixes the order that get() must use. Changing the HandShakeRepository
   * constructor means updating this method, get(), create and the constructor together.
   */
  public static HandShakeRepository newInstance(NetworkClient networkClient,
      AppResourceRepository appResourceRepository, PopMapsRepository popMapsRepository,
      DownloadRepository downloadRepository) {
    return new HandShakeRepository(networkClient, appResourceRepository, popMapsRepository, downloadRepository);
  }
}
