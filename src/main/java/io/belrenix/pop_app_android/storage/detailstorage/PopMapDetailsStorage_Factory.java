/*
 * Dagger factory that builds PopMapDetailsStorage from a Context provider. Each get() call fetches
 * a Context and constructs a new instance, with no caching in this class.
 */
package io.belrenix.pop_app_android.storage.detailstorage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PopMapDetailsStorage_Factory implements Factory<PopMapDetailsStorage> {
  private final Provider<Context> contextProvider;

  public PopMapDetailsStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PopMapDetailsStorage get() {
    return newInstance(contextProvider.get());
  }

  public static PopMapDetailsStorage_Factory create(Provider<Context> contextProvider) {
    return new PopMapDetailsStorage_Factory(contextProvider);
  }

  // Direct construction path, usable without a provider when a Context is already at hand.
  public static PopMapDetailsStorage newInstance(Context context) {
    return new PopMapDetailsStorage(context);
  }
}
