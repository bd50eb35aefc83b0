/*
 * Tests GoogleBillingRepository over a BillingClient whose static pendingPurchases list provides
 * the purchases it finds. Each init() builds a repository, connects it and reports through the
 * shared listener. Replies come on the main looper, so every check idles it first. With no
 * purchases, only "ready" arrives. Two pending purchases are each acknowledged and reported in
 * order after "ready". closeBilling right after init must silence everything.
 */
package kt.belrenix.common.repositories

import android.app.Application
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GoogleBillingRepositoryTest {
    private val heard = mutableListOf<String>()
    private val listener = object : GoogleBillingRepository.Listener {
        override fun onReady() { heard += "ready" }
        override fun onInitFailed() { heard += "init failed" }
        override fun onPurchaseFinished(token: String) { heard += "finished $token" }
        override fun billingUnavailable(responseCode: Int, message: String) { heard += "unavailable" }
        override fun onPaymentCancelled() { heard += "cancelled" }
        override fun onPaymentError() { heard += "error" }
    }

    /**
     * Each call makes a new repository with the same listener, so heard keeps growing across
     * calls.
     */
    private fun init() = GoogleBillingRepository(RuntimeEnvironment.getApplication()).apply { initBilling(listener) }

    @Test
    fun purchasesAreAcknowledgedThenReportedAndNoneWithoutOne() {
        init()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ready"), heard)

        val bought = listOf(Purchase("tok-1"), Purchase("tok-2"))
        BillingClient.pendingPurchases += bought
        init()
        shadowOf(Looper.getMainLooper()).idle()
        // The second connection reports "ready", then each pending purchase by token in list
        // order, and every one of them is acknowledged.
        assertEquals(listOf("ready", "ready", "finished tok-1", "finished tok-2"), heard)
        assertTrue(bought.all { it.isAcknowledged })

        BillingClient.pendingPurchases += Purchase("tok-3")
        // closeBilling runs before the looper is idled, so neither "ready" nor tok-3 is heard and
        // the count stays at 4.
        init().closeBilling()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, heard.size)
    }
}
