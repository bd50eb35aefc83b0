/*
 * Supplies a MarketPlaceNetworkClient by handing a Context from the injected provider to
 * NetworkModule's providesMarketPlaceNetworkClient method.
 */
package io.belrenix.pop_app_android.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kt.belrenix.marketplace.MarketPlaceNetworkClient;

public final class NetworkModule_ProvidesMarketPlaceNetworkClientFactory implements Factory<MarketPlaceNetworkClient> {
  private final NetworkModule module;

  /**
   * Held as a provider rather than a Context, so the Context is looked up only when a client is
   * requested.
   */
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvidesMarketPlaceNetworkClientFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MarketPlaceNetworkClient get() {
    // Every call repeats the Context lookup and the module call, and this class keeps no client
    // between calls.
    return providesMarketPlaceNetworkClient(module, contextProvider.get());
  }

  public static NetworkModule_ProvidesMarketPlaceNetworkClientFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvidesMarketPlaceNetworkClientFactory(module, contextProvider);
  }

  public static MarketPlaceNetworkClient providesMarketPlaceNetworkClient(NetworkModule instance,
      Context context) {
    // A null client is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesMarketPlaceNetworkClient(context));
  }
}
