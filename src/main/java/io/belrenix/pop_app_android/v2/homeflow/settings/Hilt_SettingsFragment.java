/*
 * The final hiltInject casts its argument to SettingsFragment_GeneratedInjector and injects this
 * instance; the cast throws unless this is a SettingsFragment.
 */
package io.belrenix.pop_app_android.v2.homeflow.settings;

public abstract class Hilt_SettingsFragment extends io.belrenix.pop_app_android.hiltbase.HiltBaseFragment {
  @Override protected final void hiltInject(Object c) {
    ((SettingsFragment_GeneratedInjector) c).injectSettingsFragment((SettingsFragment) this);
  }
}
