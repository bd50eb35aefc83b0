/*
 * hiltInject casts its argument to IndoorMapFragment_GeneratedInjector and injects this instance,
 * which must be an IndoorMapFragment.
 */
package io.belrenix.pop_app_android.v2.mapflow.indoor;

public abstract class Hilt_IndoorMapFragment extends io.belrenix.pop_app_android.hiltbase.HiltBaseFragment {
  @Override protected final void hiltInject(Object c) {
    ((IndoorMapFragment_GeneratedInjector) c).injectIndoorMapFragment((IndoorMapFragment) this);
  }
}
