/*
 * Supplies a Context binding by passing the graph's Application to AppModule's bindContext method
 * each time get() is called.
 */
package io.belrenix.pop_app_android.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_BindContextFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_BindContextFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // The Application is read from its provider at call time, so this object keeps no Application
    // reference between calls.
    return bindContext(module, applicationProvider.get());
  }

  public static AppModule_BindContextFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_BindContextFactory(module, applicationProvider);
  }

  public static Context bindContext(AppModule instance, Application application) {
    // Rejects a null result with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindContext(application));
  }
}
