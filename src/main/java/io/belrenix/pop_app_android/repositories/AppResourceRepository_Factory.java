/*
 * Produces an AppResourceRepository from an Android Context taken through one provider. The
 * Context is fetched only when get() runs, and each call creates a new repository.
 */
package io.belrenix.pop_app_android.repositories;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppResourceRepository_Factory implements Factory<AppResourceRepository> {
  private final Provider<Context> contextProvider;

  public AppResourceRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppResourceRepository get() {
    return newInstance(contextProvider.get());
  }

  public static AppResourceRepository_Factory create(Provider<Context> contextProvider) {
    return new AppResourceRepository_Factory(contextProvider);
  }

  /**
   * Direct construction path that get() uses; the Context is passed on unchanged.
   */
  public static AppResourceRepository newInstance(Context context) {
    return new AppResourceRepository(context);
  }
}
