/*
 * Passes the layout id up to HiltBaseActivity, and the final hiltInject casts its argument to
 * LaunchActivity_GeneratedInjector to inject this LaunchActivity.
 */
package io.belrenix.pop_app_android.v2.launchflow.lauch;

public abstract class Hilt_LaunchActivity extends io.belrenix.pop_app_android.hiltbase.HiltBaseActivity {
  Hilt_LaunchActivity(int contentLayoutId) { super(contentLayoutId); }
  @Override protected final void hiltInject(Object c) {
    ((LaunchActivity_GeneratedInjector) c).injectLaunchActivity((LaunchActivity) this);
  }
}
