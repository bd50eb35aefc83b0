// Stand-in for Play Billing (com.android.billingclient), for running under the JVM/Robolectric.
package com.android.billingclient.api;

public final class Purchase {
    private final String purchaseToken;
    boolean acknowledged;

    /**
     * Real Purchase is built from JSON and a signature.
     */
    public Purchase(String purchaseToken) { this.purchaseToken = purchaseToken; }

    public String getPurchaseToken() { return purchaseToken; }

    public boolean isAcknowledged() { return acknowledged; }
}
