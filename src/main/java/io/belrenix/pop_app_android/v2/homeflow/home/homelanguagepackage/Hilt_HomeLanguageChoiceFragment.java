/*
 * Overrides hiltInject of HiltBaseFragment: the object passed in is cast to
 * HomeLanguageChoiceFragment_GeneratedInjector, which then injects this instance as a
 * HomeLanguageChoiceFragment.
 */
package io.belrenix.pop_app_android.v2.homeflow.home.homelanguagepackage;

public abstract class Hilt_HomeLanguageChoiceFragment extends io.belrenix.pop_app_android.hiltbase.HiltBaseFragment {
  @Override protected final void hiltInject(Object c) {
    ((HomeLanguageChoiceFragment_GeneratedInjector) c).injectHomeLanguageChoiceFragment((HomeLanguageChoiceFragment) this);
  }
}
