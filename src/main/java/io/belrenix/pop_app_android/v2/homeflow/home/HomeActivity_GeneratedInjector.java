/*
 * Declares the single method a Hilt component implements to inject a HomeActivity.
 */
package io.belrenix.pop_app_android.v2.homeflow.home;

public interface HomeActivity_GeneratedInjector {
  void injectHomeActivity(HomeActivity homeActivity);
}
