/*
 * Declares the single method a Hilt component implements to inject a DetailsFragment.
 */
package io.belrenix.pop_app_android.v2.detailsflow;

public interface DetailsFragment_GeneratedInjector {
  void injectDetailsFragment(DetailsFragment detailsFragment);
}
