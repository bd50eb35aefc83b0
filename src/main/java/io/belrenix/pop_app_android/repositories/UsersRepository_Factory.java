/*
 * Produces UsersRepository from a DatabaseProvider read through a provider on each get(), creating
 * a new repository on every call. MapInteractor_Factory takes this type through its
 * usersRepositoryProvider.
 */
package io.belrenix.pop_app_android.repositories;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.storage.database.DatabaseProvider;

import javax.inject.Provider;

public final class UsersRepository_Factory implements Factory<UsersRepository> {
  private final Provider<DatabaseProvider> databaseProvider;

  public UsersRepository_Factory(Provider<DatabaseProvider> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UsersRepository get() {
    return newInstance(databaseProvider.get());
  }

  public static UsersRepository_Factory create(Provider<DatabaseProvider> databaseProvider) {
    return new UsersRepository_Factory(databaseProvider);
  }

  public static UsersRepository newInstance(DatabaseProvider databaseProvider) {
    return new UsersRepository(databaseProvider);
  }
}
