/*
 * Provides a FusedLocationProviderClient built by AppModule's fusedClient method from a Context
 * obtained through the injected provider.
 */
package io.belrenix.pop_app_android.di;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_FusedClientFactory implements Factory<FusedLocationProviderClient> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_FusedClientFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FusedLocationProviderClient get() {
    // Each call resolves the Context and calls the module method again. This class stores no
    // client, so it does not cache one between calls.
    return fusedClient(module, contextProvider.get());
  }

  public static AppModule_FusedClientFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_FusedClientFactory(module, contextProvider);
  }

  public static FusedLocationProviderClient fusedClient(AppModule instance, Context context) {
    // A null client from the module is reported as a NullPointerException rather than returned.
    return Preconditions.checkNotNullFromProvides(instance.fusedClient(context));
  }
}
