/*
 * Registers DetailsViewModel with Hilt's view model lookup through two Dagger modules. BindsModule
 * puts the instance into a map under the class's fully qualified name, and KeyModule adds that
 * same name to the key set. The two strings are identical and must stay so if the class is moved
 * or renamed.
 */
package io.belrenix.pop_app_android.v2.detailsflow;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DetailsViewModel_HiltModules {
  private DetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds maps DetailsViewModel to ViewModel without a factory method of its own; the key is the
     * class's fully qualified name.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("io.belrenix.pop_app_android.v2.detailsflow.DetailsViewModel")
    public abstract ViewModel binds(DetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "io.belrenix.pop_app_android.v2.detailsflow.DetailsViewModel";
    }
  }
}
