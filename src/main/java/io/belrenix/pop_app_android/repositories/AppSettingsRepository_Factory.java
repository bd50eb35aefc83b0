/*
 * Builds AppSettingsRepository from a Context and Prefs. Both are held as providers and read on
 * each get(), the Context first and then Prefs, before the repository constructor is called.
 */
package io.belrenix.pop_app_android.repositories;

import android.content.Context;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.storage.prefs.Prefs;

import javax.inject.Provider;

/**
 * Nothing is cached here, so each get() returns a distinct AppSettingsRepository, even when the
 * providers return the same Context and Prefs.
 */
public final class AppSettingsRepository_Factory implements Factory<AppSettingsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<Prefs> prefsProvider;

  public AppSettingsRepository_Factory(Provider<Context> contextProvider,
      Provider<Prefs> prefsProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public AppSettingsRepository get() {
    return newInstance(contextProvider.get(), prefsProvider.get());
  }

  public static AppSettingsRepository_Factory create(Provider<Context> contextProvider,
      Provider<Prefs> prefsProvider) {
    return new AppSettingsRepository_Factory(contextProvider, prefsProvider);
  }

  public static AppSettingsRepository newInstance(Context context, Prefs prefs) {
    return new AppSettingsRepository(context, prefs);
  }
}
