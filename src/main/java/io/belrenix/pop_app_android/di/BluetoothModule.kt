/*
 * Dagger module that provides the BeaconManager for the application and the device's default
 * Bluetooth adapter.
 */
package io.belrenix.pop_app_android.di

import android.bluetooth.BluetoothAdapter
import android.content.Context
import dagger.Module
import dagger.Provides
import org.altbeacon.beacon.BeaconManager

@Module
object BluetoothModule {
    @JvmStatic
    @Provides
    fun providesBeaconManager(ctx: Context): BeaconManager = BeaconManager.getInstanceForApplication(ctx)

    /**
     * Nullable, because a device without Bluetooth has no default adapter.
     */
    @JvmStatic
    @Provides
    fun providesBluetoothAdapter(): BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
}
