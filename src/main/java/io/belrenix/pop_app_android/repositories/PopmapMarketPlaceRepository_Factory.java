/*
 * Builds PopmapMarketPlaceRepository from a single DatabaseProvider, obtained through a provider
 * when get() is called. It needs nothing else, and each get() returns a new repository.
 */
package io.belrenix.pop_app_android.repositories;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.storage.database.DatabaseProvider;

import javax.inject.Provider;

public final class PopmapMarketPlaceRepository_Factory implements Factory<PopmapMarketPlaceRepository> {
  private final Provider<DatabaseProvider> databaseProvider;

  public PopmapMarketPlaceRepository_Factory(Provider<DatabaseProvider> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PopmapMarketPlaceRepository get() {
    // The DatabaseProvider is fetched on every call rather than once, so the new repository
    // receives whatever the provider returns at that moment.
    return newInstance(databaseProvider.get());
  }

  public static PopmapMarketPlaceRepository_Factory create(
      Provider<DatabaseProvider> databaseProvider) {
    return new PopmapMarketPlaceRepository_Factory(databaseProvider);
  }

  public static PopmapMarketPlaceRepository newInstance(DatabaseProvider databaseProvider) {
    return new PopmapMarketPlaceRepository(databaseProvider);
  }
}
