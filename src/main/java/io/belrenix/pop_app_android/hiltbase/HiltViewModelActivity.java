package io.belrenix.pop_app_android.hiltbase;

import io.belrenix.pop_app_android.v2.homeflow.home.ViewModelActivity;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/** Shared body of Hilt's generated activity base (Hilt 2.48 ActivityGenerator), once per superclass. */
public abstract class HiltViewModelActivity extends ViewModelActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;


  protected HiltViewModelActivity(int contentLayoutId) {
    super(contentLayoutId);
    addOnContextAvailableListener(context -> inject());
  }

  /** Casts the component to the class's X_GeneratedInjector and calls injectX(this). */
  protected abstract void hiltInject(Object component);

  protected void inject() {
    if (!injected) {
      injected = true;
      hiltInject(generatedComponent());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
