/*
 * Connects DetailsFragment to HiltBaseFragment's attach-time injection by casting the component to
 * its injector.
 */
package io.belrenix.pop_app_android.v2.detailsflow;

public abstract class Hilt_DetailsFragment extends io.belrenix.pop_app_android.hiltbase.HiltBaseFragment {
  @Override protected final void hiltInject(Object c) {
    ((DetailsFragment_GeneratedInjector) c).injectDetailsFragment((DetailsFragment) this);
  }
}
