/*
 * Forwards the layout id to ViewModelActivity and, in hiltInject, injects HomeActivity through the
 * injector that its argument is cast to.
 */
package io.belrenix.pop_app_android.v2.homeflow.home;

public abstract class Hilt_HomeActivity extends ViewModelActivity {
  Hilt_HomeActivity(int contentLayoutId) { super(contentLayoutId); }
  @Override protected final void hiltInject(Object c) {
    ((HomeActivity_GeneratedInjector) c).injectHomeActivity((HomeActivity) this);
  }
}
