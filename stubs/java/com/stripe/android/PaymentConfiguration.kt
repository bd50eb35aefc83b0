// Stand-in for Stripe's PaymentConfiguration (a payment service, not rebuilt here): it keeps the publishable key.
package com.stripe.android

import android.content.Context

class PaymentConfiguration private constructor(val publishableKey: String) {
    companion object {
        private var instance: PaymentConfiguration? = null

        @JvmStatic
        fun init(context: Context, publishableKey: String) {
            // Memory only; Stripe's init also persists the key.
            instance = PaymentConfiguration(publishableKey)
        }
    }
}
