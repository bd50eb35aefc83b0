/*
 * Routes HiltBaseFragment's single attach-time injection to DocumentsFragment through the
 * DocumentsFragment injector.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts;

public abstract class Hilt_DocumentsFragment extends io.belrenix.pop_app_android.hiltbase.HiltBaseFragment {
  @Override protected final void hiltInject(Object c) {
    ((DocumentsFragment_GeneratedInjector) c).injectDocumentsFragment((DocumentsFragment) this);
  }
}
