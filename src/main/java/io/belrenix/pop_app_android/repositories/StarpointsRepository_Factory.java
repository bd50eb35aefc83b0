/*
 * Builds StarpointsRepository from a Context, Prefs and DatabaseProvider, resolved in that order
 * at get() time, the same three inputs that LoginRepository_Factory takes. Nothing is resolved at
 * construction and nothing is cached, so each get() yields a separate repository.
 */
package io.belrenix.pop_app_android.repositories;

import android.content.Context;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.storage.database.DatabaseProvider;
import io.belrenix.pop_app_android.storage.prefs.Prefs;

import javax.inject.Provider;

public final class StarpointsRepository_Factory implements Factory<StarpointsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<DatabaseProvider> databaseProvider;

  public StarpointsRepository_Factory(Provider<Context> contextProvider,
      Provider<Prefs> prefsProvider, Provider<DatabaseProvider> databaseProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public StarpointsRepository get() {
    return newInstance(contextProvider.get(), prefsProvider.get(), databaseProvider.get());
  }

  public static StarpointsRepository_Factory create(Provider<Context> contextProvider,
      Provider<Prefs> prefsProvider, Provider<DatabaseProvider> databaseProvider) {
    return new StarpointsRepository_Factory(contextProvider, prefsProvider, databaseProvider);
  }

  /**
   * Static path that skips the providers. get() calls it, so its parameter order must agree with
   * the repository constructor's.
   */
  public static StarpointsRepository newInstance(Context context, Prefs prefs,
      DatabaseProvider databaseProvider) {
    return new StarpointsRepository(context, prefs, databaseProvider);
  }
}
