/*
 * Supplies the Prefs object by forwarding a Context from its provider to AppModule's preferences
 * method. get() and the static preferences helper share the same path.
 */
package io.belrenix.pop_app_android.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.belrenix.pop_app_android.storage.prefs.Prefs;

import javax.inject.Provider;

public final class AppModule_PreferencesFactory implements Factory<Prefs> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_PreferencesFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Prefs get() {
    return preferences(module, contextProvider.get());
  }

  public static AppModule_PreferencesFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_PreferencesFactory(module, contextProvider);
  }

  public static Prefs preferences(AppModule instance, Context context) {
    // The static form takes the module and Context directly, skipping the providers. Either way, a
    // null result raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.preferences(context));
  }
}
