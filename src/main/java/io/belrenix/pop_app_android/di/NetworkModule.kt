/*
 * Dagger module that provides the two network clients as singletons; only the marketplace client
 * needs the Context that AppModule's bindContext supplies.
 */
package io.belrenix.pop_app_android.di

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import kt.belrenix.marketplace.MarketPlaceNetworkClient
import kt.belrenix.server.NetworkClient

@Module
class NetworkModule {
    @Provides
    @Singleton
    fun providesNetworkClient() = NetworkClient()

    @Provides
    @Singleton
    fun providesMarketPlaceNetworkClient(context: Context) = MarketPlaceNetworkClient(context)
}
