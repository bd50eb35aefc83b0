/*
 * hiltInject, final so subclasses keep it, casts the given object to
 * TermConditionsFragment_GeneratedInjector and injects this TermConditionsFragment through it.
 */
package io.belrenix.pop_app_android.v2.launchflow.lauch;

public abstract class Hilt_TermConditionsFragment extends io.belrenix.pop_app_android.hiltbase.HiltBaseFragment {
  @Override protected final void hiltInject(Object c) {
    ((TermConditionsFragment_GeneratedInjector) c).injectTermConditionsFragment((TermConditionsFragment) this);
  }
}
