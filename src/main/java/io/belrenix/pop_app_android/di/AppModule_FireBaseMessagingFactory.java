/*
 * Exposes AppModule's FirebaseMessaging to the graph. get() forwards to the static helper with the
 * stored module and no other inputs.
 */
package io.belrenix.pop_app_android.di;

import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_FireBaseMessagingFactory implements Factory<FirebaseMessaging> {
  private final AppModule module;

  public AppModule_FireBaseMessagingFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseMessaging get() {
    return fireBaseMessaging(module);
  }

  public static AppModule_FireBaseMessagingFactory create(AppModule module) {
    return new AppModule_FireBaseMessagingFactory(module);
  }

  public static FirebaseMessaging fireBaseMessaging(AppModule instance) {
    // A null return from the module method ends in a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.fireBaseMessaging());
  }
}
