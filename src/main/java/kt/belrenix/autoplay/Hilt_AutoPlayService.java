/*
 * The final hiltInject casts its argument to AutoPlayService_GeneratedInjector and injects this
 * AutoPlayService.
 */
package kt.belrenix.autoplay;

public abstract class Hilt_AutoPlayService extends io.belrenix.pop_app_android.hiltbase.HiltLifecycleService {
  @Override protected final void hiltInject(Object c) {
    ((AutoPlayService_GeneratedInjector) c).injectAutoPlayService((AutoPlayService) this);
  }
}
