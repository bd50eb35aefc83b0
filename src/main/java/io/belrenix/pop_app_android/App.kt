/*
 * Performs one-time app setup when the process starts: it opens the local database, prepares map
 * resources, installs a global Rx error handler and configures the payment SDK with a publishable
 * key.
 */
package io.belrenix.pop_app_android

import com.stripe.android.PaymentConfiguration

import dagger.hilt.android.HiltAndroidApp

import io.belrenix.pop_app_android.storage.database.RealmManager

import kt.belrenix.common.helpers.AppUtils
import kt.belrenix.common.repositories.MapBoxLibreResourcesManager

@HiltAndroidApp // apply in application class
open class App : Hilt_App() {

  override fun onCreate() {
    super.onCreate()
    // This runs after super.onCreate, so the Hilt-generated base class has finished its own setup
    // before these initialisers run.
    initMainApp()
  }

  fun initMainApp() {
    RealmManager.initialize(this, true)
    MapBoxLibreResourcesManager.initMapbox(this)
    AppUtils.initRxErrorHandler()

    PaymentConfiguration.init(
      applicationContext,
      "YOUR_STRIPE_PUBLISHABLE_KEY"
    )
  }
}
