/*
 * Declares the single method a Hilt component implements to inject an AccountsPagerFragment.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts;

public interface AccountsPagerFragment_GeneratedInjector {
  void injectAccountsPagerFragment(AccountsPagerFragment accountsPagerFragment);
}
