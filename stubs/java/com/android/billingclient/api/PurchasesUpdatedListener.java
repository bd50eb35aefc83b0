// Stand-in for Play Billing (com.android.billingclient), for running under the JVM/Robolectric.
package com.android.billingclient.api;

public interface PurchasesUpdatedListener { void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases); }
