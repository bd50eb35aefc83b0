/*
 * Exposes BluetoothModule's Bluetooth adapter to the graph. Unlike the other factories here, its
 * result is marked nullable and returned without a null check, so callers must handle null.
 */
package io.belrenix.pop_app_android.di;

import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;

import javax.annotation.Nullable;

public final class BluetoothModule_ProvidesBluetoothAdapterFactory implements Factory<BluetoothAdapter> {
  @Override
  @Nullable
  public BluetoothAdapter get() {
    return providesBluetoothAdapter();
  }

  public static BluetoothModule_ProvidesBluetoothAdapterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  @Nullable
  public static BluetoothAdapter providesBluetoothAdapter() {
    return BluetoothModule.providesBluetoothAdapter();
  }

  /**
   * The shared instance is created when create() first touches this holder class, and that one
   * stateless instance serves every caller.
   */
  private static final class InstanceHolder {
    private static final BluetoothModule_ProvidesBluetoothAdapterFactory INSTANCE = new BluetoothModule_ProvidesBluetoothAdapterFactory();
  }
}
