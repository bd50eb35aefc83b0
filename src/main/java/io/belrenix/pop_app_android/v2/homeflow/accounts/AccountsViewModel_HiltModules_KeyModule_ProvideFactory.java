/*
 * Supplies the AccountsViewModel key string to Dagger through one shared factory. Both get and
 * provide return KeyModule.provide's value after a non-null check that throws on null.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AccountsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AccountsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The singleton is created lazily, when create first loads this holder class.
   */
  private static final class InstanceHolder {
    private static final AccountsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
