/*
 * Provides a MediaBrowserHelper by calling AppModule's playerHelper method with a Context taken
 * from the injected provider whenever get() is called.
 */
package io.belrenix.pop_app_android.di;

import android.content.Context;

import com.player.musicservice.MediaBrowserHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_PlayerHelperFactory implements Factory<MediaBrowserHelper> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_PlayerHelperFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaBrowserHelper get() {
    // No helper is stored here, so each call goes back to the module method.
    return playerHelper(module, contextProvider.get());
  }

  public static AppModule_PlayerHelperFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_PlayerHelperFactory(module, contextProvider);
  }

  public static MediaBrowserHelper playerHelper(AppModule instance, Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.playerHelper(context));
  }
}
