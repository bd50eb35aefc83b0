/*
 * Assembles a LogEventFirebaseTracker from a Context, a FirebaseAnalytics, a FirebaseRepository
 * and an AppSettingsRepository, each reached through its own provider. Construction only records
 * the providers. get() resolves all four at call time and hands them, with the AppModule, to the
 * static helper, which calls the module's logEventsTracker method.
 */
package io.belrenix.pop_app_android.di;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.belrenix.pop_app_android.repositories.AppSettingsRepository;
import io.belrenix.pop_app_android.repositories.FirebaseRepository;

import javax.inject.Provider;

import kt.LogEventFirebaseTracker;

public final class AppModule_LogEventsTrackerFactory implements Factory<LogEventFirebaseTracker> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * The analytics instance comes from its own provider, so this factory does not build one from
   * the Context.
   */
  private final Provider<FirebaseAnalytics> analyticsProvider;

  private final Provider<FirebaseRepository> firebaseRepositoryProvider;

  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public AppModule_LogEventsTrackerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<FirebaseAnalytics> analyticsProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
    this.firebaseRepositoryProvider = firebaseRepositoryProvider;
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public LogEventFirebaseTracker get() {
    // The four providers are read left to right: context, analytics, Firebase repository, settings
    // repository. A failure in an earlier one stops the later ones from being asked, and each
    // get() repeats all these lookups and the module call.
    return logEventsTracker(module, contextProvider.get(), analyticsProvider.get(), firebaseRepositoryProvider.get(), appSettingsRepositoryProvider.get());
  }

  public static AppModule_LogEventsTrackerFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<FirebaseAnalytics> analyticsProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new AppModule_LogEventsTrackerFactory(module, contextProvider, analyticsProvider, firebaseRepositoryProvider, appSettingsRepositoryProvider);
  }

  public static LogEventFirebaseTracker logEventsTracker(AppModule instance, Context context,
      FirebaseAnalytics analytics, FirebaseRepository firebaseRepository,
      AppSettingsRepository appSettingsRepository) {
    // Null results from the module are rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.logEventsTracker(context, analytics, firebaseRepository, appSettingsRepository));
  }
}
