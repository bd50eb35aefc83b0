/*
 * Wraps a Play Billing client whose outcomes are reported through a single Listener. initBilling
 * must run first: it stores the listener, builds the client with a purchase handler and starts the
 * connection. getBillingClient throws until initBilling has run. closeBilling drops the listener
 * and ends the connection.
 */
package kt.belrenix.common.repositories

import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class GoogleBillingRepository @Inject constructor(
    @ApplicationContext val context: Context
) {
    private var billingClient: BillingClient? = null

    private var listener: Listener? = null

    fun initBilling(lnr: Listener) {
        listener = lnr
        val client = BillingClient.newBuilder(context).enablePendingPurchases()
            .setListener { billingResult, onPurchasesUpdated ->
                if (billingResult.responseCode == BillingResponseCode.OK && onPurchasesUpdated != null) {
                    // Every purchase in a successful update is acknowledged. The listener receives
                    // the token only from inside the acknowledge callback, once that callback
                    // runs.
                    for (purchase in onPurchasesUpdated) {
                        val acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken).build()
                        // The field is read when the update arrives, so it refers to whichever
                        // client initBilling stored last.
                        billingClient?.acknowledgePurchase(
                            acknowledgePurchaseParams
                        ) {
                            listener?.onPurchaseFinished(purchase.purchaseToken)
                        }
                    }
                } else if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
                    listener?.onPaymentCancelled()
                } else {
                    listener?.onPaymentError()
                }
            }
            .build()

        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    listener?.onReady()
                } else if (billingResult.responseCode == BillingResponseCode.BILLING_UNAVAILABLE) {
                    listener?.onReady()
                    listener?.billingUnavailable(
                        billingResult.responseCode,
                        "Code=${billingResult.responseCode}, message=${billingResult.debugMessage}"
                    )
                }
            }

            override fun onBillingServiceDisconnected() {
                listener?.onInitFailed()
            }
        })
        billingClient = client
    }

    interface Listener {
        fun onReady()
        fun onInitFailed()
        fun onPurchaseFinished(token: String)
        fun billingUnavailable(responseCode: Int, message: String)
        fun onPaymentCancelled()
        fun onPaymentError()
    }

    fun closeBilling() {
        // The listener is cleared before disconnecting, so any callback arriving afterwards
        // reaches nobody.
        listener = null
        billingClient?.endConnection()
    }

    fun getBillingClient(): BillingClient {
        return billingClient
            ?: throw IllegalStateException("Billing client is null")
    }
}
