/*
 * Builds LoginRepository from a Context, Prefs and a DatabaseProvider. Each is taken from a stored
 * provider at get() time and passed in that order to the LoginRepository constructor, so each
 * get() creates a new repository.
 */
package io.belrenix.pop_app_android.repositories;

import android.content.Context;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.storage.database.DatabaseProvider;
import io.belrenix.pop_app_android.storage.prefs.Prefs;

import javax.inject.Provider;

public final class LoginRepository_Factory implements Factory<LoginRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<Prefs> prefsProvider;

  /**
   * This Provider's value is a DatabaseProvider. The field name matches the type's name, but get()
   * is still needed to reach the DatabaseProvider itself.
   */
  private final Provider<DatabaseProvider> databaseProvider;

  public LoginRepository_Factory(Provider<Context> contextProvider,
      Provider<Prefs> prefsProvider, Provider<DatabaseProvider> databaseProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LoginRepository get() {
    return newInstance(contextProvider.get(), prefsProvider.get(), databaseProvider.get());
  }

  public static LoginRepository_Factory create(Provider<Context> contextProvider,
      Provider<Prefs> prefsProvider, Provider<DatabaseProvider> databaseProvider) {
    return new LoginRepository_Factory(contextProvider, prefsProvider, databaseProvider);
  }

  public static LoginRepository newInstance(Context context, Prefs prefs,
      DatabaseProvider databaseProvider) {
    return new LoginRepository(context, prefs, databaseProvider);
  }
}
