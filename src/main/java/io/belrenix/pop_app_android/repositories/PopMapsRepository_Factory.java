/*
 * Builds PopMapsRepository from a Context, PopMapDetailsStorage, SchedulersProvider, Prefs and
 * DatabaseProvider, all held as javax.inject Providers until get() runs. Each get() resolves the
 * five providers in that order and constructs a new repository. MapInteractor_Factory and
 * HandShakeRepository_Factory in this document hold only a Provider<PopMapsRepository>. A change
 * in what this repository needs therefore alters this factory but not theirs.
 */
package io.belrenix.pop_app_android.repositories;

import android.content.Context;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.storage.database.DatabaseProvider;
import io.belrenix.pop_app_android.storage.detailstorage.PopMapDetailsStorage;
import io.belrenix.pop_app_android.storage.prefs.Prefs;

import javax.inject.Provider;

import kt.belrenix.common.schedulers.SchedulersProvider;

public final class PopMapsRepository_Factory implements Factory<PopMapsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<PopMapDetailsStorage> popMapDetailsStorageProvider;

  /**
   * This field's type is Provider<SchedulersProvider>, and its get() yields the SchedulersProvider
   * object passed to the repository.
   */
  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<DatabaseProvider> databaseProvider;

  public PopMapsRepository_Factory(Provider<Context> contextProvider,
      Provider<PopMapDetailsStorage> popMapDetailsStorageProvider,
      Provider<SchedulersProvider> schedulersProvider, Provider<Prefs> prefsProvider,
      Provider<DatabaseProvider> databaseProvider) {
    this.contextProvider = contextProvider;
    this.popMapDetailsStorageProvider = popMapDetailsStorageProvider;
    this.schedulersProvider = schedulersProvider;
    this.prefsProvider = prefsProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PopMapsRepository get() {
    // Any provider that throws aborts construction, and the providers listed after it are not
    // called.
    return newInstance(contextProvider.get(), popMapDetailsStorageProvider.get(), schedulersProvider.get(), prefsProvider.get(), databaseProvider.get());
  }

  public static PopMapsRepository_Factory create(Provider<Context> contextProvider,
      Provider<PopMapDetailsStorage> popMapDetailsStorageProvider,
      Provider<SchedulersProvider> schedulersProvider, Provider<Prefs> prefsProvider,
      Provider<DatabaseProvider> databaseProvider) {
    return new PopMapsRepository_Factory(contextProvider, popMapDetailsStorageProvider, schedulersProvider, prefsProvider, databaseProvider);
  }

  public static PopMapsRepository newInstance(Context context,
      PopMapDetailsStorage popMapDetailsStorage, SchedulersProvider schedulersProvider,
      Prefs prefs, DatabaseProvider databaseProvider) {
    return new PopMapsRepository(context, popMapDetailsStorage, schedulersProvider, prefs, databaseProvider);
  }
}
