/*
 * Registers AccountsViewModel with Hilt's view model lookup. BindsModule maps the instance to
 * ViewModel under the class's fully qualified name, and KeyModule adds the same string to the key
 * set. Both strings must change together if the class is moved or renamed.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AccountsViewModel_HiltModules {
  private AccountsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key string here must match the one KeyModule returns below.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("io.belrenix.pop_app_android.v2.homeflow.accounts.AccountsViewModel")
    public abstract ViewModel binds(AccountsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "io.belrenix.pop_app_android.v2.homeflow.accounts.AccountsViewModel";
    }
  }
}
