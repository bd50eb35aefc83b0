/*
 * Builds FirebaseRepository from a Context and two Firebase SDK objects, FirebaseDynamicLinks and
 * FirebaseMessaging, all delivered through providers. The providers are stored at construction and
 * resolved only in get(), so the Firebase objects are not requested until a repository is needed.
 * Each get() creates a new FirebaseRepository.
 */
package io.belrenix.pop_app_android.repositories;

import android.content.Context;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseRepository_Factory implements Factory<FirebaseRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<FirebaseDynamicLinks> fbDeeplinksProvider;

  private final Provider<FirebaseMessaging> fbMessagingProvider;

  public FirebaseRepository_Factory(Provider<Context> contextProvider,
      Provider<FirebaseDynamicLinks> fbDeeplinksProvider,
      Provider<FirebaseMessaging> fbMessagingProvider) {
    this.contextProvider = contextProvider;
    this.fbDeeplinksProvider = fbDeeplinksProvider;
    this.fbMessagingProvider = fbMessagingProvider;
  }

  @Override
  public FirebaseRepository get() {
    // The resolution order is Context, then dynamic links, then messaging. A failure in an earlier
    // provider skips the later ones.
    return newInstance(contextProvider.get(), fbDeeplinksProvider.get(), fbMessagingProvider.get());
  }

  public static FirebaseRepository_Factory create(Provider<Context> contextProvider,
      Provider<FirebaseDynamicLinks> fbDeeplinksProvider,
      Provider<FirebaseMessaging> fbMessagingProvider) {
    return new FirebaseRepository_Factory(contextProvider, fbDeeplinksProvider, fbMessagingProvider);
  }

  public static FirebaseRepository newInstance(Context context,
      FirebaseDynamicLinks fbDeeplinks, FirebaseMessaging fbMessaging) {
    return new FirebaseRepository(context, fbDeeplinks, fbMessaging);
  }
}
