/*
 * Hooks CameraActivity into HiltBaseActivity's one-time injection, passing its layout id up and
 * casting the component to CameraActivity's injector.
 */
package io.belrenix.pop_app_android.v2.cameraflow;

public abstract class Hilt_CameraActivity extends io.belrenix.pop_app_android.hiltbase.HiltBaseActivity {
  Hilt_CameraActivity(int contentLayoutId) { super(contentLayoutId); }
  @Override protected final void hiltInject(Object c) {
    ((CameraActivity_GeneratedInjector) c).injectCameraActivity((CameraActivity) this);
  }
}
