/*
 * Its single method injects an IndoorMapFragment; Hilt_IndoorMapFragment casts its argument to it.
 */
package io.belrenix.pop_app_android.v2.mapflow.indoor;

public interface IndoorMapFragment_GeneratedInjector {
  void injectIndoorMapFragment(IndoorMapFragment indoorMapFragment);
}
