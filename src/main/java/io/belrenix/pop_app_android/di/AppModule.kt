/*
 * Dagger module that supplies app-wide dependencies: the Application as Context, repositories,
 * Firebase clients, preferences, the app lock, a location client, a media helper and a calculator.
 * Most providers are @Singleton, so the component builds each once and shares it. playerHelper,
 * fusedClient and circularMeanCalculator have no scope, so each injection gets a fresh object.
 * bindContext feeds every provider here that asks for a Context, so they all receive the
 * Application rather than an Activity.
 */
package io.belrenix.pop_app_android.di

import android.app.Application
import android.content.Context

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.applock.AppLock
import com.player.musicservice.MediaBrowserHelper
import com.player.musicservice.MusicService

import dagger.Module
import dagger.Provides

import io.belrenix.pop_app_android.repositories.AppResourceRepository
import io.belrenix.pop_app_android.repositories.AppSettingsRepository
import io.belrenix.pop_app_android.repositories.FirebaseRepository
import io.belrenix.pop_app_android.repositories.HandShakeRepository
import io.belrenix.pop_app_android.repositories.PopMapsRepository
import io.belrenix.pop_app_android.storage.prefs.Prefs

import javax.inject.Singleton

import kt.LogEventFirebaseTracker
import kt.belrenix.common.helpers.CircularMeanCalculator
import kt.belrenix.common.repositories.DownloadRepository
import kt.belrenix.server.NetworkClient

@Module
class AppModule {
    @Provides
    @Singleton
    fun bindContext(application: Application): Context = application

    @Provides
    @Singleton
    fun appResourceRepository(context: Context) = AppResourceRepository(context)

    /**
     * NetworkClient comes from NetworkModule, so the component must include both modules for this
     * to resolve.
     */
    @Provides
    @Singleton
    fun handShakeRepository(
        networkClient: NetworkClient,
        appResourceRepository: AppResourceRepository,
        popMapsRepository: PopMapsRepository,
        downloadRepository: DownloadRepository,
    ) = HandShakeRepository(networkClient, appResourceRepository, popMapsRepository, downloadRepository)

    @Provides
    @Singleton
    fun firebaseAnalytics(context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    @Provides
    @Singleton
    fun logEventsTracker(
        context: Context,
        analytics: FirebaseAnalytics,
        firebaseRepository: FirebaseRepository,
        appSettingsRepository: AppSettingsRepository,
    ): LogEventFirebaseTracker {
        // The Firebase repository is passed only when isSyveFenMuseum is true; otherwise null is
        // passed. Because this provider is a singleton, the flag is read once, when the tracker is
        // first built.
        return LogEventFirebaseTracker.getInstance(context, analytics,
            if (!appSettingsRepository.isSyveFenMuseum) null else firebaseRepository)
    }

    @Provides
    @Singleton
    fun fireBaseDynamicLinksManager(): FirebaseDynamicLinks = FirebaseDynamicLinks.getInstance()

    @Provides
    @Singleton
    fun fireBaseMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()

    @Provides
    @Singleton
    fun preferences(context: Context) = Prefs(context)

    /**
     * Unscoped, so each injection site gets its own helper bound to MusicService.
     */
    @Provides
    fun playerHelper(context: Context) = MediaBrowserHelper(context, MusicService::class.java)

    @Provides
    @Singleton
    fun appLock(context: Context): AppLock = AppLock.getInstance(context)

    @Provides
    fun fusedClient(context: Context): FusedLocationProviderClient = LocationServices
        .getFusedLocationProviderClient(context)

    @Provides
    fun circularMeanCalculator() = CircularMeanCalculator()
}
