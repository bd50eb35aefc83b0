/*
 * On attach, HiltBaseFragment passes its component here, where it is cast to
 * AccountsPagerFragment's injector to fill this fragment.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts;

public abstract class Hilt_AccountsPagerFragment extends io.belrenix.pop_app_android.hiltbase.HiltBaseFragment {
  @Override protected final void hiltInject(Object c) {
    ((AccountsPagerFragment_GeneratedInjector) c).injectAccountsPagerFragment((AccountsPagerFragment) this);
  }
}
