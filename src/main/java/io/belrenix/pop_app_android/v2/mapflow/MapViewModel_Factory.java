/*
 * Builds MapViewModel objects from eight providers covering schedulers, map and settings
 * interactors, resources, media browsing, streaming, event logging and auto-play location. The
 * constructor and create only store the providers. get resolves every one of them per call and
 * passes the results to newInstance, which invokes the view model constructor, so each get returns
 * a new view model.
 */
package io.belrenix.pop_app_android.v2.mapflow;

import com.player.musicservice.MediaBrowserHelper;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.interactors.AppSettingsInteractor;
import io.belrenix.pop_app_android.interactors.MapInteractor;
import io.belrenix.pop_app_android.repositories.AppResourceRepository;

import javax.inject.Provider;

import kt.LogEventFirebaseTracker;
import kt.belrenix.autoplay.AutoPlayLocationInteractor;
import kt.belrenix.common.schedulers.SchedulersProvider;
import kt.belrenix.common.stream.StreamInteractor;

public final class MapViewModel_Factory implements Factory<MapViewModel> {
  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<MapInteractor> mapInteractorProvider;

  private final Provider<AppSettingsInteractor> settingsInteractorProvider;

  private final Provider<AppResourceRepository> resourceRepositoryProvider;

  /**
   * Despite the short name, this holds a Provider of MediaBrowserHelper. newInstance receives the
   * resolved helper under the same name, mediaProvider.
   */
  private final Provider<MediaBrowserHelper> mediaProvider;

  private final Provider<StreamInteractor> streamInteractorProvider;

  /**
   * Supplies the LogEventFirebaseTracker that newInstance receives as logEventTracker.
   */
  private final Provider<LogEventFirebaseTracker> logEventTrackerProvider;

  private final Provider<AutoPlayLocationInteractor> autoPlayLocationInteractorProvider;

  public MapViewModel_Factory(Provider<SchedulersProvider> schedulersProvider,
      Provider<MapInteractor> mapInteractorProvider,
      Provider<AppSettingsInteractor> settingsInteractorProvider,
      Provider<AppResourceRepository> resourceRepositoryProvider,
      Provider<MediaBrowserHelper> mediaProvider,
      Provider<StreamInteractor> streamInteractorProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider,
      Provider<AutoPlayLocationInteractor> autoPlayLocationInteractorProvider) {
    this.schedulersProvider = schedulersProvider;
    this.mapInteractorProvider = mapInteractorProvider;
    this.settingsInteractorProvider = settingsInteractorProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.mediaProvider = mediaProvider;
    this.streamInteractorProvider = streamInteractorProvider;
    this.logEventTrackerProvider = logEventTrackerProvider;
    this.autoPlayLocationInteractorProvider = autoPlayLocationInteractorProvider;
  }

  @Override
  public MapViewModel get() {
    // All eight providers are resolved left to right before the constructor runs, and a failure in
    // any one stops the rest so no view model is built. Adding a dependency means extending the
    // fields, the constructor, create, get and newInstance at the same position.
    return newInstance(schedulersProvider.get(), mapInteractorProvider.get(), settingsInteractorProvider.get(), resourceRepositoryProvider.get(), mediaProvider.get(), streamInteractorProvider.get(), logEventTrackerProvider.get(), autoPlayLocationInteractorProvider.get());
  }

  public static MapViewModel_Factory create(Provider<SchedulersProvider> schedulersProvider,
      Provider<MapInteractor> mapInteractorProvider,
      Provider<AppSettingsInteractor> settingsInteractorProvider,
      Provider<AppResourceRepository> resourceRepositoryProvider,
      Provider<MediaBrowserHelper> mediaProvider,
      Provider<StreamInteractor> streamInteractorProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider,
      Provider<AutoPlayLocationInteractor> autoPlayLocationInteractorProvider) {
    return new MapViewModel_Factory(schedulersProvider, mapInteractorProvider, settingsInteractorProvider, resourceRepositoryProvider, mediaProvider, streamInteractorProvider, logEventTrackerProvider, autoPlayLocationInteractorProvider);
  }

  /**
   * Static constructor shortcut that skips providers, for callers that already hold every
   * dependency. The argument order is schedulers, map interactor, settings, resources, media
   * helper, stream, tracker and auto-play location, matching get.
   */
  public static MapViewModel newInstance(SchedulersProvider schedulersProvider,
      MapInteractor mapInteractor, AppSettingsInteractor settingsInteractor,
      AppResourceRepository resourceRepository, MediaBrowserHelper mediaProvider,
      StreamInteractor streamInteractor, LogEventFirebaseTracker logEventTracker,
      AutoPlayLocationInteractor autoPlayLocationInteractor) {
    return new MapViewModel(schedulersProvider, mapInteractor, settingsInteractor, resourceRepository, mediaProvider, streamInteractor, logEventTracker, autoPlayLocationInteractor);
  }
}
