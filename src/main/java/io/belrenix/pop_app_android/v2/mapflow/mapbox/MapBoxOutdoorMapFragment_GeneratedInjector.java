/*
 * Its single method injects a MapBoxOutdoorMapFragment; Hilt_MapBoxOutdoorMapFragment casts its
 * argument to it.
 */
package io.belrenix.pop_app_android.v2.mapflow.mapbox;

public interface MapBoxOutdoorMapFragment_GeneratedInjector {
  void injectMapBoxOutdoorMapFragment(MapBoxOutdoorMapFragment mapBoxOutdoorMapFragment);
}
