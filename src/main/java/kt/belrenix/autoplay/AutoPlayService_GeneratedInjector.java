/*
 * Its single method injects an AutoPlayService; Hilt_AutoPlayService casts its argument to it.
 */
package kt.belrenix.autoplay;

public interface AutoPlayService_GeneratedInjector {
  void injectAutoPlayService(AutoPlayService autoPlayService);
}
