/*
 * Builds an AppResourceRepository on demand. get() fetches a Context from its provider and passes
 * it, along with the stored AppModule, to the static helper, which calls the module's
 * appResourceRepository method.
 */
package io.belrenix.pop_app_android.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.belrenix.pop_app_android.repositories.AppResourceRepository;

import javax.inject.Provider;

public final class AppModule_AppResourceRepositoryFactory implements Factory<AppResourceRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_AppResourceRepositoryFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppResourceRepository get() {
    // The Context is looked up here on every call rather than stored in a field, so the
    // constructor needs no Context yet.
    return appResourceRepository(module, contextProvider.get());
  }

  public static AppModule_AppResourceRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_AppResourceRepositoryFactory(module, contextProvider);
  }

  public static AppResourceRepository appResourceRepository(AppModule instance, Context context) {
    // A null from the module method becomes a NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.appResourceRepository(context));
  }
}
