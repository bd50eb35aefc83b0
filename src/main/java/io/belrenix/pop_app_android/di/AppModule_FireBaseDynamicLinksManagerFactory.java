/*
 * Hands out the FirebaseDynamicLinks object that AppModule's fireBaseDynamicLinksManager method
 * returns. It needs no other dependency, so only the module is stored.
 */
package io.belrenix.pop_app_android.di;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_FireBaseDynamicLinksManagerFactory implements Factory<FirebaseDynamicLinks> {
  private final AppModule module;

  public AppModule_FireBaseDynamicLinksManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseDynamicLinks get() {
    return fireBaseDynamicLinksManager(module);
  }

  public static AppModule_FireBaseDynamicLinksManagerFactory create(AppModule module) {
    return new AppModule_FireBaseDynamicLinksManagerFactory(module);
  }

  public static FirebaseDynamicLinks fireBaseDynamicLinksManager(AppModule instance) {
    // Throws NullPointerException if the module method returns null, so get() always yields a
    // non-null object.
    return Preconditions.checkNotNullFromProvides(instance.fireBaseDynamicLinksManager());
  }
}
