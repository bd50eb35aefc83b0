/*
 * Registers CameraViewModel with Hilt's view-model lookup. One module binds the class into a map
 * keyed by its fully qualified name, and the other adds that same name to the key set.
 */
package io.belrenix.pop_app_android.v2.cameraflow;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CameraViewModel_HiltModules {
  private CameraViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("io.belrenix.pop_app_android.v2.cameraflow.CameraViewModel")
    public abstract ViewModel binds(CameraViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Matches the StringKey used in BindsModule, so the key set and the map name the same view
      // model.
      return "io.belrenix.pop_app_android.v2.cameraflow.CameraViewModel";
    }
  }
}
