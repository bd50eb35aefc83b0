/*
 * Registers SettingsViewModel with Hilt's view model lookup through two Dagger modules that both
 * use the class's fully qualified name. BindsModule places the view model in a map under that
 * name, and KeyModule adds the same name to a key set, so the two string literals must stay
 * identical.
 */
package io.belrenix.pop_app_android.v2.homeflow.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method has no body because Dagger treats it as an alias for the existing
     * SettingsViewModel binding.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("io.belrenix.pop_app_android.v2.homeflow.settings.SettingsViewModel")
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "io.belrenix.pop_app_android.v2.homeflow.settings.SettingsViewModel";
    }
  }
}
