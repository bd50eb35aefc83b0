/*
 * Supplies an Android Bundle by calling ResourcesModule's provideBundle method on the stored
 * module each time get() runs.
 */
package io.belrenix.pop_app_android.di;

import android.os.Bundle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResourcesModule_ProvideBundleFactory implements Factory<Bundle> {
  private final ResourcesModule module;

  public ResourcesModule_ProvideBundleFactory(ResourcesModule module) {
    this.module = module;
  }

  @Override
  public Bundle get() {
    return provideBundle(module);
  }

  public static ResourcesModule_ProvideBundleFactory create(ResourcesModule module) {
    return new ResourcesModule_ProvideBundleFactory(module);
  }

  public static Bundle provideBundle(ResourcesModule instance) {
    // A null Bundle from the module causes a NullPointerException instead of being passed on.
    return Preconditions.checkNotNullFromProvides(instance.provideBundle());
  }
}
