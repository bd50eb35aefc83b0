/*
 * Supplies FirebaseAnalytics by passing a Context to AppModule's firebaseAnalytics method. The
 * Context is looked up from its provider on each get().
 */
package io.belrenix.pop_app_android.di;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_FirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_FirebaseAnalyticsFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    // The Context is resolved here rather than in the constructor, so building this factory does
    // not need a Context yet; it is needed only when an instance is requested.
    return firebaseAnalytics(module, contextProvider.get());
  }

  public static AppModule_FirebaseAnalyticsFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_FirebaseAnalyticsFactory(module, contextProvider);
  }

  public static FirebaseAnalytics firebaseAnalytics(AppModule instance, Context context) {
    // Null results become a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.firebaseAnalytics(context));
  }
}
