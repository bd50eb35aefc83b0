/*
 * Supplies a CircularMeanCalculator through AppModule's circularMeanCalculator method. That method
 * takes no arguments, so the factory holds only the module.
 */
package io.belrenix.pop_app_android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kt.belrenix.common.helpers.CircularMeanCalculator;

public final class AppModule_CircularMeanCalculatorFactory implements Factory<CircularMeanCalculator> {
  private final AppModule module;

  public AppModule_CircularMeanCalculatorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CircularMeanCalculator get() {
    return circularMeanCalculator(module);
  }

  public static AppModule_CircularMeanCalculatorFactory create(AppModule module) {
    return new AppModule_CircularMeanCalculatorFactory(module);
  }

  public static CircularMeanCalculator circularMeanCalculator(AppModule instance) {
    // A null from the module method raises a NullPointerException here. The static form lets
    // callers get the value without creating a factory instance.
    return Preconditions.checkNotNullFromProvides(instance.circularMeanCalculator());
  }
}
