/*
 * The final hiltInject casts its argument to MapBoxOutdoorMapFragment_GeneratedInjector and passes
 * this instance on as a MapBoxOutdoorMapFragment.
 */
package io.belrenix.pop_app_android.v2.mapflow.mapbox;

public abstract class Hilt_MapBoxOutdoorMapFragment extends io.belrenix.pop_app_android.hiltbase.HiltBaseFragment {
  @Override protected final void hiltInject(Object c) {
    ((MapBoxOutdoorMapFragment_GeneratedInjector) c).injectMapBoxOutdoorMapFragment((MapBoxOutdoorMapFragment) this);
  }
}
