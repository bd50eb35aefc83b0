/*
 * Supplies the NetworkClient by calling NetworkModule's no-argument providesNetworkClient method
 * on the stored module instance.
 */
package io.belrenix.pop_app_android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kt.belrenix.server.NetworkClient;

public final class NetworkModule_ProvidesNetworkClientFactory implements Factory<NetworkClient> {
  private final NetworkModule module;

  public NetworkModule_ProvidesNetworkClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public NetworkClient get() {
    return providesNetworkClient(module);
  }

  public static NetworkModule_ProvidesNetworkClientFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesNetworkClientFactory(module);
  }

  public static NetworkClient providesNetworkClient(NetworkModule instance) {
    // Rejects a null client with a NullPointerException, so get() never returns null. The factory
    // holds no state besides the module.
    return Preconditions.checkNotNullFromProvides(instance.providesNetworkClient());
  }
}
