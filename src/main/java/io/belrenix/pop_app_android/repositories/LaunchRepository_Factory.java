/*
 * Builds LaunchRepository from a Context, Prefs and an AccountsRepository, resolving all three
 * providers only when get() is called. If the AccountsRepository provider is backed by
 * AccountsRepository_Factory, that factory's five dependencies are also resolved inside this get()
 * call.
 */
package io.belrenix.pop_app_android.repositories;

import android.content.Context;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.storage.prefs.Prefs;

import javax.inject.Provider;

public final class LaunchRepository_Factory implements Factory<LaunchRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<AccountsRepository> accountsRepositoryProvider;

  public LaunchRepository_Factory(Provider<Context> contextProvider,
      Provider<Prefs> prefsProvider, Provider<AccountsRepository> accountsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.accountsRepositoryProvider = accountsRepositoryProvider;
  }

  @Override
  public LaunchRepository get() {
    // Resolution runs Context, Prefs, then AccountsRepository, and each call returns a new
    // LaunchRepository.
    return newInstance(contextProvider.get(), prefsProvider.get(), accountsRepositoryProvider.get());
  }

  public static LaunchRepository_Factory create(Provider<Context> contextProvider,
      Provider<Prefs> prefsProvider, Provider<AccountsRepository> accountsRepositoryProvider) {
    return new LaunchRepository_Factory(contextProvider, prefsProvider, accountsRepositoryProvider);
  }

  public static LaunchRepository newInstance(Context context, Prefs prefs,
      AccountsRepository accountsRepository) {
    return new LaunchRepository(context, prefs, accountsRepository);
  }
}
