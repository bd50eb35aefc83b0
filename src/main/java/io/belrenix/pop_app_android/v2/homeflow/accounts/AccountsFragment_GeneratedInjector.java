/*
 * Declares the single method a Hilt component implements to inject an AccountsFragment.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts;

public interface AccountsFragment_GeneratedInjector {
  void injectAccountsFragment(AccountsFragment accountsFragment);
}
