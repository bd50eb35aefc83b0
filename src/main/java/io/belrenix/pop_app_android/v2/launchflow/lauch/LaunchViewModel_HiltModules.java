/*
 * Ties LaunchViewModel into Hilt's view model map and key set under its fully qualified class
 * name. The name keeps the package segment "lauch" exactly as the package declares it, and the map
 * key and the set entry must match that spelling and each other.
 */
package io.belrenix.pop_app_android.v2.launchflow.lauch;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LaunchViewModel_HiltModules {
  private LaunchViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("io.belrenix.pop_app_android.v2.launchflow.lauch.LaunchViewModel")
    public abstract ViewModel binds(LaunchViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "io.belrenix.pop_app_android.v2.launchflow.lauch.LaunchViewModel";
    }
  }
}
