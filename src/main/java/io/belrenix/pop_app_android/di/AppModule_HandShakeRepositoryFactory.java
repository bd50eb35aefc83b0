/*
 * Builds a HandShakeRepository from four other dependencies: a NetworkClient, an
 * AppResourceRepository, a PopMapsRepository and a DownloadRepository, each held as a provider
 * alongside the AppModule. The constructor only stores the providers, so none of those objects is
 * requested until get() runs. get() then resolves all four and passes them, with the module, to
 * the static helper. That helper calls the module's handShakeRepository method and rejects a null
 * result.
 */
package io.belrenix.pop_app_android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.belrenix.pop_app_android.repositories.AppResourceRepository;
import io.belrenix.pop_app_android.repositories.HandShakeRepository;
import io.belrenix.pop_app_android.repositories.PopMapsRepository;

import javax.inject.Provider;

import kt.belrenix.common.repositories.DownloadRepository;
import kt.belrenix.server.NetworkClient;

public final class AppModule_HandShakeRepositoryFactory implements Factory<HandShakeRepository> {
  private final AppModule module;

  private final Provider<NetworkClient> networkClientProvider;

  private final Provider<AppResourceRepository> appResourceRepositoryProvider;

  private final Provider<PopMapsRepository> popMapsRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public AppModule_HandShakeRepositoryFactory(AppModule module,
      Provider<NetworkClient> networkClientProvider,
      Provider<AppResourceRepository> appResourceRepositoryProvider,
      Provider<PopMapsRepository> popMapsRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    this.module = module;
    this.networkClientProvider = networkClientProvider;
    this.appResourceRepositoryProvider = appResourceRepositoryProvider;
    this.popMapsRepositoryProvider = popMapsRepositoryProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public HandShakeRepository get() {
    // Java evaluates arguments left to right, so the providers are resolved in this order: network
    // client, app resources, maps, downloads. If one provider throws, the later ones are not
    // called and no repository is built.
    return handShakeRepository(module, networkClientProvider.get(), appResourceRepositoryProvider.get(), popMapsRepositoryProvider.get(), downloadRepositoryProvider.get());
  }

  public static AppModule_HandShakeRepositoryFactory create(AppModule module,
      Provider<NetworkClient> networkClientProvider,
      Provider<AppResourceRepository> appResourceRepositoryProvider,
      Provider<PopMapsRepository> popMapsRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    return new AppModule_HandShakeRepositoryFactory(module, networkClientProvider, appResourceRepositoryProvider, popMapsRepositoryProvider, downloadRepositoryProvider);
  }

  public static HandShakeRepository handShakeRepository(AppModule instance,
      NetworkClient networkClient, AppResourceRepository appResourceRepository,
      PopMapsRepository popMapsRepository, DownloadRepository downloadRepository) {
    // A null from the module method becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.handShakeRepository(networkClient, appResourceRepository, popMapsRepository, downloadRepository));
  }
}
