// Stand-in for Play Billing (com.android.billingclient), for running under the JVM/Robolectric.
package com.android.billingclient.api;

public interface BillingClientStateListener { void onBillingSetupFinished(BillingResult billingResult); void onBillingServiceDisconnected(); }
