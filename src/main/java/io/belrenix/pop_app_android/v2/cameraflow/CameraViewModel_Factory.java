/*
 * Dagger factory for CameraViewModel that stores providers for a CameraInteractor and a
 * SchedulersProvider. On every get() it pulls one value from each and passes them to the
 * constructor, so instance reuse depends on those providers rather than on this class.
 */
package io.belrenix.pop_app_android.v2.cameraflow;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.interactors.CameraInteractor;

import javax.inject.Provider;

import kt.belrenix.common.schedulers.SchedulersProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CameraViewModel_Factory implements Factory<CameraViewModel> {
  private final Provider<CameraInteractor> cameraInteractorProvider;

  private final Provider<SchedulersProvider> schedulersProvider;

  public CameraViewModel_Factory(Provider<CameraInteractor> cameraInteractorProvider,
      Provider<SchedulersProvider> schedulersProvider) {
    this.cameraInteractorProvider = cameraInteractorProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public CameraViewModel get() {
    // Arguments are fetched in constructor order: the interactor first, then the schedulers.
    return newInstance(cameraInteractorProvider.get(), schedulersProvider.get());
  }

  // Static entry that wraps the two providers without resolving them; nothing is fetched until
  // get() runs.
  public static CameraViewModel_Factory create(
      Provider<CameraInteractor> cameraInteractorProvider,
      Provider<SchedulersProvider> schedulersProvider) {
    return new CameraViewModel_Factory(cameraInteractorProvider, schedulersProvider);
  }

  public static CameraViewModel newInstance(CameraInteractor cameraInteractor,
      SchedulersProvider schedulersProvider) {
    return new CameraViewModel(cameraInteractor, schedulersProvider);
  }
}
