/*
 * Supplies an AppLock to the dependency graph by calling AppModule's appLock method with a Context
 * that is taken from the injected provider each time an instance is requested.
 */
package io.belrenix.pop_app_android.di;

import android.content.Context;

import com.syrino.applock.AppLock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_AppLockFactory implements Factory<AppLock> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_AppLockFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppLock get() {
    return appLock(module, contextProvider.get());
  }

  public static AppModule_AppLockFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_AppLockFactory(module, contextProvider);
  }

  public static AppLock appLock(AppModule instance, Context context) {
    // Throws a NullPointerException if the module method returns null, so callers of get() never
    // receive a null AppLock.
    return Preconditions.checkNotNullFromProvides(instance.appLock(context));
  }
}
