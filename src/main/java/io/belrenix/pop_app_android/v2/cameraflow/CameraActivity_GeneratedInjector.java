/*
 * Declares one injection entry point that fills a CameraActivity's dependencies.
 */
package io.belrenix.pop_app_android.v2.cameraflow;

public interface CameraActivity_GeneratedInjector {
  void injectCameraActivity(CameraActivity cameraActivity);
}
