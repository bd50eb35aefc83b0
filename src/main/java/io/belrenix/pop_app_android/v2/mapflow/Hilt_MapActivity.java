/*
 * Takes the layout id for HiltBaseActivity; hiltInject casts the given object to
 * MapActivity_GeneratedInjector and injects this instance as a MapActivity.
 */
package io.belrenix.pop_app_android.v2.mapflow;

public abstract class Hilt_MapActivity extends io.belrenix.pop_app_android.hiltbase.HiltBaseActivity {
  Hilt_MapActivity(int contentLayoutId) { super(contentLayoutId); }
  @Override protected final void hiltInject(Object c) {
    ((MapActivity_GeneratedInjector) c).injectMapActivity((MapActivity) this);
  }
}
