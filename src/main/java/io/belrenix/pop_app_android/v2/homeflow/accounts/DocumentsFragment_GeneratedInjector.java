/*
 * Declares the single method a Hilt component implements to inject a DocumentsFragment.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts;

public interface DocumentsFragment_GeneratedInjector {
  void injectDocumentsFragment(DocumentsFragment documentsFragment);
}
