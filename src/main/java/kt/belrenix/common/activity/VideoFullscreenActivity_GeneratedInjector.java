/*
 * Its single method injects a VideoFullscreenActivity; Hilt_VideoFullscreenActivity casts its
 * argument to it.
 */
package kt.belrenix.common.activity;

public interface VideoFullscreenActivity_GeneratedInjector {
  void injectVideoFullscreenActivity(VideoFullscreenActivity videoFullscreenActivity);
}
