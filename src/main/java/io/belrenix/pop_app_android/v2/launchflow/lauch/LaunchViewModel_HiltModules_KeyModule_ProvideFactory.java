/*
 * Supplies the LaunchViewModel key string as a Dagger Factory, delegating to KeyModule.provide and
 * rejecting a null result.
 */
package io.belrenix.pop_app_android.v2.launchflow.lauch;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LaunchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LaunchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // One shared instance is enough because the factory holds no state. InstanceHolder creates it
    // lazily on first use, and class initialization makes that creation thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LaunchViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LaunchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LaunchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
