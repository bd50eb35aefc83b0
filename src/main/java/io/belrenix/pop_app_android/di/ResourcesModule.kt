/*
 * Supplies an empty Bundle with no scope, so each injection gets a new one.
 */
package io.belrenix.pop_app_android.di

import android.os.Bundle

import dagger.Module
import dagger.Provides

@Module
class ResourcesModule {
    @Provides
    fun provideBundle() = Bundle()
}
