/*
 * Lets AccountsFragment receive its fields from HiltBaseFragment's one-time injection, through the
 * AccountsFragment injector cast.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts;

public abstract class Hilt_AccountsFragment extends io.belrenix.pop_app_android.hiltbase.HiltBaseFragment {
  @Override protected final void hiltInject(Object c) {
    ((AccountsFragment_GeneratedInjector) c).injectAccountsFragment((AccountsFragment) this);
  }
}
