/*
 * The final hiltInject hands this LoginFragment to the LoginFragment_GeneratedInjector that its
 * argument is cast to.
 */
package io.belrenix.pop_app_android.v2.launchflow.login;

public abstract class Hilt_LoginFragment extends io.belrenix.pop_app_android.hiltbase.HiltBaseFragment {
  @Override protected final void hiltInject(Object c) {
    ((LoginFragment_GeneratedInjector) c).injectLoginFragment((LoginFragment) this);
  }
}
