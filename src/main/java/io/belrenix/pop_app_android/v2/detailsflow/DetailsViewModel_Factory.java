/*
 * Builds DetailsViewModel instances for Dagger from six dependency providers. The constructor or
 * create stores the providers without resolving them, and each get call pulls one value from all
 * six and hands them to newInstance, which calls the view model constructor directly. Whether
 * those values are shared or fresh objects is decided by the providers and their scopes, not here.
 */
package io.belrenix.pop_app_android.v2.detailsflow;

import com.player.musicservice.MediaBrowserHelper;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.interactors.DetailsInteractor;
import io.belrenix.pop_app_android.repositories.AppResourceRepository;
import io.belrenix.pop_app_android.repositories.AppSettingsRepository;

import javax.inject.Provider;

import kt.LogEventFirebaseTracker;
import kt.belrenix.common.schedulers.SchedulersProvider;

public final class DetailsViewModel_Factory implements Factory<DetailsViewModel> {
  /**
   * Providers are held instead of resolved values, so no dependency is created until get runs.
   */
  private final Provider<SchedulersProvider> schedulerProvider;

  private final Provider<MediaBrowserHelper> mediaProvider;

  private final Provider<DetailsInteractor> interactorProvider;

  private final Provider<AppResourceRepository> resourceRepositoryProvider;

  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private final Provider<LogEventFirebaseTracker> logEventTrackerProvider;

  public DetailsViewModel_Factory(Provider<SchedulersProvider> schedulerProvider,
      Provider<MediaBrowserHelper> mediaProvider, Provider<DetailsInteractor> interactorProvider,
      Provider<AppResourceRepository> resourceRepositoryProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider) {
    this.schedulerProvider = schedulerProvider;
    this.mediaProvider = mediaProvider;
    this.interactorProvider = interactorProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
    this.logEventTrackerProvider = logEventTrackerProvider;
  }

  @Override
  public DetailsViewModel get() {
    // Every call resolves all six providers and returns a new DetailsViewModel; the argument order
    // (schedulers, media helper, interactor, resource repository, settings repository, tracker)
    // must stay aligned with newInstance and the DetailsViewModel constructor.
    return newInstance(schedulerProvider.get(), mediaProvider.get(), interactorProvider.get(), resourceRepositoryProvider.get(), appSettingsRepositoryProvider.get(), logEventTrackerProvider.get());
  }

  /**
   * Static equivalent of the constructor; unlike the key factory, it returns a new factory on
   * every call.
   */
  public static DetailsViewModel_Factory create(Provider<SchedulersProvider> schedulerProvider,
      Provider<MediaBrowserHelper> mediaProvider, Provider<DetailsInteractor> interactorProvider,
      Provider<AppResourceRepository> resourceRepositoryProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider) {
    return new DetailsViewModel_Factory(schedulerProvider, mediaProvider, interactorProvider, resourceRepositoryProvider, appSettingsRepositoryProvider, logEventTrackerProvider);
  }

  /**
   * Builds the view model from already resolved objects without touching any provider; the
   * parameter names keep the Provider suffix even though they take plain values.
   */
  public static DetailsViewModel newInstance(SchedulersProvider schedulerProvider,
      MediaBrowserHelper mediaProvider, DetailsInteractor interactorProvider,
      AppResourceRepository resourceRepositoryProvider,
      AppSettingsRepository appSettingsRepositoryProvider,
      LogEventFirebaseTracker logEventTrackerProvider) {
    return new DetailsViewModel(schedulerProvider, mediaProvider, interactorProvider, resourceRepositoryProvider, appSettingsRepositoryProvider, logEventTrackerProvider);
  }
}
