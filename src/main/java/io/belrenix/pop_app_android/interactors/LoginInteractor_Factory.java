/*
 * Creates LoginInteractor objects for Dagger from eight dependencies: a Context, a
 * FirebaseRepository, two network clients (a NetworkClient and a MarketPlaceNetworkClient), a
 * LoginRepository, an AppResourceRepository, a LogEventFirebaseTracker and a
 * PopmapMarketPlaceRepository. The factory keeps one provider per dependency. get() resolves all
 * of them when called and passes them through newInstance to the LoginInteractor constructor.
 * create wraps the constructor, and newInstance is the provider-free path.
 */
package io.belrenix.pop_app_android.interactors;

import android.content.Context;

import dagger.internal.Factory;

import io.belrenix.pop_app_android.repositories.AppResourceRepository;
import io.belrenix.pop_app_android.repositories.FirebaseRepository;
import io.belrenix.pop_app_android.repositories.LoginRepository;
import io.belrenix.pop_app_android.repositories.PopmapMarketPlaceRepository;

import javax.inject.Provider;

import kt.LogEventFirebaseTracker;
import kt.belrenix.marketplace.MarketPlaceNetworkClient;
import kt.belrenix.server.NetworkClient;

public final class LoginInteractor_Factory implements Factory<LoginInteractor> {
  private final Provider<Context> contextProvider;

  private final Provider<FirebaseRepository> firebaseRepositoryProvider;

  /**
   * Provides the NetworkClient that newInstance receives as restClient, the third constructor
   * argument.
   */
  private final Provider<NetworkClient> restClientProvider;

  /**
   * Provides the MarketPlaceNetworkClient passed as mpRestClient, kept separate from the
   * NetworkClient above.
   */
  private final Provider<MarketPlaceNetworkClient> mpRestClientProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  private final Provider<AppResourceRepository> resourceManagerProvider;

  private final Provider<LogEventFirebaseTracker> logEventTrackerProvider;

  /**
   * Provides the PopmapMarketPlaceRepository, which is passed last as mpRepository.
   */
  private final Provider<PopmapMarketPlaceRepository> mpRepositoryProvider;

  public LoginInteractor_Factory(Provider<Context> contextProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider,
      Provider<NetworkClient> restClientProvider,
      Provider<MarketPlaceNetworkClient> mpRestClientProvider,
      Provider<LoginRepository> loginRepositoryProvider,
      Provider<AppResourceRepository> resourceManagerProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider,
      Provider<PopmapMarketPlaceRepository> mpRepositoryProvider) {
    // Stores the eight providers without calling them, so creating the factory resolves no
    // dependencies and raises no errors from them.
    this.contextProvider = contextProvider;
    this.firebaseRepositoryProvider = firebaseRepositoryProvider;
    this.restClientProvider = restClientProvider;
    this.mpRestClientProvider = mpRestClientProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.logEventTrackerProvider = logEventTrackerProvider;
    this.mpRepositoryProvider = mpRepositoryProvider;
  }

  @Override
  public LoginInteractor get() {
    // Resolves all eight providers on each call, left to right, and returns a new LoginInteractor.
    // An exception from one provider stops the call before the remaining providers are queried.
    return newInstance(contextProvider.get(), firebaseRepositoryProvider.get(), restClientProvider.get(), mpRestClientProvider.get(), loginRepositoryProvider.get(), resourceManagerProvider.get(), logEventTrackerProvider.get(), mpRepositoryProvider.get());
  }

  /**
   * Equivalent to the public constructor, with the providers passed in the same order.
   */
  public static LoginInteractor_Factory create(Provider<Context> contextProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider,
      Provider<NetworkClient> restClientProvider,
      Provider<MarketPlaceNetworkClient> mpRestClientProvider,
      Provider<LoginRepository> loginRepositoryProvider,
      Provider<AppResourceRepository> resourceManagerProvider,
      Provider<LogEventFirebaseTracker> logEventTrackerProvider,
      Provider<PopmapMarketPlaceRepository> mpRepositoryProvider) {
    return new LoginInteractor_Factory(contextProvider, firebaseRepositoryProvider, restClientProvider, mpRestClientProvider, loginRepositoryProvider, resourceManagerProvider, logEventTrackerProvider, mpRepositoryProvider);
  }

  /**
   * Forwards the eight given values unchanged to the LoginInteractor constructor, without using
   * any provider.
   */
  public static LoginInteractor newInstance(Context context,
      FirebaseRepository firebaseRepository, NetworkClient restClient,
      MarketPlaceNetworkClient mpRestClient, LoginRepository loginRepository,
      AppResourceRepository resourceManager, LogEventFirebaseTracker logEventTracker,
      PopmapMarketPlaceRepository mpRepository) {
    return new LoginInteractor(context, firebaseRepository, restClient, mpRestClient, loginRepository, resourceManager, logEventTracker, mpRepository);
  }
}
