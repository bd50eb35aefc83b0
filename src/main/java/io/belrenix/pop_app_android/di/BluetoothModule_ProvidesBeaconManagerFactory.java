/*
 * Supplies an altbeacon BeaconManager by passing a Context from the injected provider to
 * BluetoothModule's static providesBeaconManager method.
 */
package io.belrenix.pop_app_android.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.altbeacon.beacon.BeaconManager;

public final class BluetoothModule_ProvidesBeaconManagerFactory implements Factory<BeaconManager> {
  /**
   * No module instance is kept because the module method called below is static, so the Context
   * provider is the only state.
   */
  private final Provider<Context> ctxProvider;

  public BluetoothModule_ProvidesBeaconManagerFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public BeaconManager get() {
    return providesBeaconManager(ctxProvider.get());
  }

  public static BluetoothModule_ProvidesBeaconManagerFactory create(Provider<Context> ctxProvider) {
    return new BluetoothModule_ProvidesBeaconManagerFactory(ctxProvider);
  }

  public static BeaconManager providesBeaconManager(Context ctx) {
    // A null result becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(BluetoothModule.providesBeaconManager(ctx));
  }
}
