/*
 * LifecycleService base that creates the Hilt service component lazily and injects the subclass
 * once through hiltInject, at the start of onCreate.
 */
package io.belrenix.pop_app_android.hiltbase;

import androidx.lifecycle.LifecycleService;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/** Shared body of Hilt's generated service base, once per superclass. */
public abstract class HiltLifecycleService extends LifecycleService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injecting before super.onCreate sets the subclass's fields before LifecycleService runs its
    // own onCreate.
    inject();
    super.onCreate();
  }

  /**
   * Overridable factory, called once under the lock in componentManager.
   */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Receives generatedComponent() from inject, at most once per instance.
   */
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
}
