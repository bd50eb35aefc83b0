// Stand-in for Play Billing (com.android.billingclient), for running under the JVM/Robolectric.
// Nothing is bought here: the client connects at once and holds no purchases, unless a test puts some in
// pendingPurchases, which are then reported to the purchases listener on connect; acknowledging marks them.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1, OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ERROR = 6;
    }

    public static final List<Purchase> pendingPurchases = new ArrayList<>();
    private final PurchasesUpdatedListener listener;
    private final List<Purchase> purchases = new ArrayList<>();
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * This stub does nothing here and build does not require it, whereas the library's build
         * throws IllegalArgumentException when enablePendingPurchases was not called.
         */
        public Builder enablePendingPurchases() { return this; }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("A purchases listener is required");
            return new BillingClient(listener);
        }
    }

    /** Answers on the main looper, as the service connection would. */
    public void startConnection(BillingClientStateListener stateListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            // The library does not push held purchases to onPurchasesUpdated when it connects;
            // they must be queried. This stub reports them here instead.
            if (!pendingPurchases.isEmpty()) {
                purchases.addAll(pendingPurchases);
                pendingPurchases.clear();
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(purchases));
            }
        });
    }

    public void endConnection() { connected = false; }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        Purchase found = null;
        for (Purchase p : purchases) if (p.getPurchaseToken().equals(params.purchaseToken)) found = p;
        if (!connected) {
            l.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"));
        } else if (found == null) {
            l.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ERROR, "Unknown purchase token"));
        } else {
            found.acknowledged = true;
            l.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
        }
    }
}
