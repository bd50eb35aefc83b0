/*
 * Passes the layout id up to HiltAppCompatActivity; hiltInject casts the given object to
 * VideoFullscreenActivity_GeneratedInjector and injects this instance as a
 * VideoFullscreenActivity.
 */
package kt.belrenix.common.activity;

public abstract class Hilt_VideoFullscreenActivity extends io.belrenix.pop_app_android.hiltbase.HiltAppCompatActivity {
  Hilt_VideoFullscreenActivity(int contentLayoutId) { super(contentLayoutId); }
  @Override protected final void hiltInject(Object c) {
    ((VideoFullscreenActivity_GeneratedInjector) c).injectVideoFullscreenActivity((VideoFullscreenActivity) this);
  }
}
