/*
 * Declares injectApp taking an App; SingletonC implements this interface, so the root component
 * supplies that method.
 */
package io.belrenix.pop_app_android;

public interface App_GeneratedInjector {
  void injectApp(App App);
}
