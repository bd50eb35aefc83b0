/*
 * Declares the single method a Hilt component implements to inject a SwipeHomeFragment.
 */
package io.belrenix.pop_app_android.v2.homeflow.home;

public interface SwipeHomeFragment_GeneratedInjector {
  void injectSwipeHomeFragment(SwipeHomeFragment swipeHomeFragment);
}
