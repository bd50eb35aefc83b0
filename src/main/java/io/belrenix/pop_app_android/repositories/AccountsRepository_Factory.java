/*
 * Supplies AccountsRepository instances from five providers: Context, Prefs, DatabaseProvider,
 * PopMapDetailsStorage and DownloadRepository. The providers are held unresolved until get(), and
 * each call to get() passes their values to the AccountsRepository constructor, yielding a new
 * repository every time. MapInteractor_Factory and LaunchRepository_Factory in this document both
 * ask for this type through their own providers.
 */
package io.belrenix.pop_app_android.repositories;

import android.content.Context;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.storage.database.DatabaseProvider;
import io.belrenix.pop_app_android.storage.detailstorage.PopMapDetailsStorage;
import io.belrenix.pop_app_android.storage.prefs.Prefs;

import javax.inject.Provider;

import kt.belrenix.common.repositories.DownloadRepository;

public final class AccountsRepository_Factory implements Factory<AccountsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<Prefs> prefsProvider;

  /**
   * Despite its name, this field is a Provider whose get() returns the DatabaseProvider handed to
   * the repository.
   */
  private final Provider<DatabaseProvider> databaseProvider;

  private final Provider<PopMapDetailsStorage> popMapDetailsStorageProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public AccountsRepository_Factory(Provider<Context> contextProvider,
      Provider<Prefs> prefsProvider, Provider<DatabaseProvider> databaseProvider,
      Provider<PopMapDetailsStorage> popMapDetailsStorageProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.databaseProvider = databaseProvider;
    this.popMapDetailsStorageProvider = popMapDetailsStorageProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public AccountsRepository get() {
    // The providers are queried left to right in parameter order. An exception from any of them
    // stops construction before the later providers run.
    return newInstance(contextProvider.get(), prefsProvider.get(), databaseProvider.get(), popMapDetailsStorageProvider.get(), downloadRepositoryProvider.get());
  }

  public static AccountsRepository_Factory create(Provider<Context> contextProvider,
      Provider<Prefs> prefsProvider, Provider<DatabaseProvider> databaseProvider,
      Provider<PopMapDetailsStorage> popMapDetailsStorageProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    return new AccountsRepository_Factory(contextProvider, prefsProvider, databaseProvider, popMapDetailsStorageProvider, downloadRepositoryProvider);
  }

  /**
   * Lets a caller build the repository from ready instances. The argument order follows the
   * AccountsRepository constructor and must stay in step with get().
   */
  public static AccountsRepository newInstance(Context context, Prefs prefs,
      DatabaseProvider databaseProvider, PopMapDetailsStorage popMapDetailsStorage,
      DownloadRepository downloadRepository) {
    return new AccountsRepository(context, prefs, databaseProvider, popMapDetailsStorage, downloadRepository);
  }
}
