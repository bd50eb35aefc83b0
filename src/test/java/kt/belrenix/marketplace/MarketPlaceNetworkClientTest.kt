/*
 * Calls each MarketPlaceNetworkClient endpoint against a stub marketplace server that is started
 * before and stopped after every test; its base URL is passed in through the marketplace.url
 * system property. Rx calls are read with blockingGet and suspend calls with runBlocking. Failures
 * are checked on three paths: validation problems come back as an errors list in a normal
 * response, rejected requests throw IllegalStateException carrying the server's message, and an
 * unreachable server yields IO errors.
 */
package kt.belrenix.marketplace

import android.app.Application
import io.reactivex.exceptions.CompositeException
import java.io.IOException
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import kt.belrenix.marketplace.body.MarketPlaceBodyBookings
import kt.belrenix.marketplace.body.MarketPlaceBodyBookingsAppIn
import kt.belrenix.marketplace.body.MarketPlaceBodyCustomerUpdate
import kt.belrenix.marketplace.body.MarketPlaceLoginBodyRequest
import kt.belrenix.marketplace.body.MarketPlaceRegistrationBodyRequest
import kt.belrenix.marketplace.body.MarketPlaceSocialLoginBodyRequest
import kt.belrenix.marketplace.body.MarketplaceBodyBuyFreeProductRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StubServers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MarketPlaceNetworkClientTest {
    private lateinit var client: MarketPlaceNetworkClient

    @Before
    fun setUp() {
        System.setProperty("marketplace.url", StubServers.start(0, 0)[1])
        client = MarketPlaceNetworkClient(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        StubServers.stop()
        System.clearProperty("marketplace.url")
    }

    private fun signIn(password: String) =
        client.signInSingle(MarketPlaceLoginBodyRequest("Anna@lumen.example", password, installation_id = "inst")).blockingGet()

    @Test
    fun signInGivesTokenAndAccountLinksOrTheServerErrors() {
        val ok = signIn("anna-2024")
        assertEquals("c0ffee-anna-0001", ok.token)
        assertEquals(1, ok.accounts?.size)
        assertEquals(listOf("Invalid email or password"), signIn("anna-2023").errors)
    }

    /**
     * With the server stopped, the error is expected as a CompositeException rather than a bare
     * IOException, with every inner exception an IOException.
     */
    @Test
    fun signInWithoutServerFailsWithTheIOException() {
        StubServers.stop()
        try {
            signIn("anna-2024")
            fail()
        } catch (e: CompositeException) {
            assertTrue(e.exceptions.toString(), e.exceptions.all { it is IOException })
        }
    }

    @Test
    fun locationsAreFoundByTerm() {
        assertEquals(listOf("Lyon", "Annecy"), client.locationsSingle("en").blockingGet().map { it.title })
        // The term ly finds Lyon, so the match ignores case.
        assertEquals(listOf(10), client.locationsSingle("fr", "ly").blockingGet().map { it.id })
    }

    /**
     * Runs call and returns the message of what it threw, asserting it is an
     * IllegalStateException. A call that does not throw fails too, since null is not an
     * IllegalStateException.
     */
    private fun failure(call: () -> Any?): String? = runCatching { call() }.exceptionOrNull()
        .let { assertTrue("$it", it is IllegalStateException); it?.message }

    @Test
    fun productsOfALocationTheirDetailsAndAvailability() {
        assertEquals(listOf(501, 502), client.getProductListSingle("en", 10).blockingGet().map { it.id })
        // The language narrows the list: product 502 is missing in French.
        assertEquals(listOf(501), client.getProductListSingle("fr", 10).blockingGet().map { it.id })
        assertEquals(listOf(502, 501), client.getTopPicksProductsSingle("en", 10).blockingGet().map { it.id })
        assertEquals(listOf(501), client.getSelfGuidedProductsSingle("en", 10).blockingGet().map { it.id })
        assertEquals(listOf(502, 501), client.getNearYouProductsSingle("en", 10, 45.7652, 4.8368).blockingGet().map { it.id })

        val walk = client.productsDetailsSingle(502, "en").blockingGet()
        assertEquals(listOf("Old town guided walk", "Lyon"), listOf(walk.title, walk.location?.title))
        val today = LocalDate.now().toString()
        // Availability is a map from the ISO day string to a one-element list whose slots carry a
        // time and the free places.
        val slots = client.availabilitySingle(502, today).blockingGet()[today]!!.single().slots
        assertEquals(listOf("10:00" to 12, "14:00" to 12), slots.map { it.time to it.free_places })
        assertEquals(today, runBlocking { client.availabilitySuspend(502, today) }.keys.single())
        assertEquals("Product not found", failure { client.productsDetailsSingle(999, "en").blockingGet() })
        // A day that is not an ISO date is refused, and the server's text becomes the exception
        // message.
        assertEquals("Invalid day: soon", failure { client.availabilitySingle(502, "soon").blockingGet() })
    }

    @Test
    fun signUpResetPasswordUpdateProfileAndDelete() {
        // Sign-up returns the new customer directly. A taken e-mail or a password under six
        // characters comes back in errors in a normal response, not as an exception.
        val ben = client.signUpEmailSingle(MarketPlaceRegistrationBodyRequest("ben@lumen.example", "ben-2024", "inst", "Ben", "Ode", country = 74)).blockingGet()
        assertEquals(listOf("Ben", 74), listOf(ben.firstname, ben.country_id))
        assertEquals(listOf("Email has already been taken"),
            client.signUpEmailSingle(MarketPlaceRegistrationBodyRequest("anna@lumen.example", "whatever")).blockingGet().errors)
        assertEquals(listOf("Password is too short (minimum is 6 characters)"),
            client.signUpEmailSingle(MarketPlaceRegistrationBodyRequest("cleo@lumen.example", "123")).blockingGet().errors)

        // The same social id signs in the same customer, as the second g-1 call gives the same
        // token. A new id g-2 with the e-mail already used by g-1 is refused with the login error.
        val social = { id: String -> client.signInUpSocialSingle(MarketPlaceSocialLoginBodyRequest("google", id, "Dora Mar", "dora@lumen.example")).blockingGet() }
        val dora = social("g-1")
        assertEquals(listOf("Dora", dora.token), listOf(dora.firstname, social("g-1").token))
        assertEquals(listOf("Invalid email or password"), social("g-2").errors)

        assertTrue(client.forgotPassSingle("ben@lumen.example", "inst").blockingGet())
        assertEquals("Email not found", failure { client.forgotPassSingle("nobody@lumen.example", "inst").blockingGet() })

        // Empty strings leave those fields unchanged: after the update only first name and phone
        // differ, and the last name Ode stays.
        val update = MarketPlaceBodyCustomerUpdate("Benedict", "", "", "", "+33 6 00 00 00 02", "")
        // The update takes the token with a Token prefix, while deleteAccountCompletable below
        // takes the bare token.
        assertTrue(runBlocking { client.updateUserInfoSuspend("Token ${ben.token}", update) }.success)
        val again = client.signInSingle(MarketPlaceLoginBodyRequest("ben@lumen.example", "ben-2024")).blockingGet()
        assertEquals(listOf("Benedict", "Ode", "+33 6 00 00 00 02"), listOf(again.firstname, again.lastname, again.phone))
        // A bad token makes the suspend call throw as well, with the server's Unauthorized text.
        assertEquals("Unauthorized", failure { runBlocking { client.updateUserInfoSuspend("Token nope", update) } })

        client.deleteAccountCompletable(ben.token!!).blockingAwait()
        // After deletion the old credentials still get a response, only without a token.
        assertNull(client.signInSingle(MarketPlaceLoginBodyRequest("ben@lumen.example", "ben-2024")).blockingGet().token)
    }

    @Test
    fun freeProductIsBookedAndListedWhilePaidOnesStayUnpaid() {
        val token = signIn("anna-2024").token!!
        // Product 501 is free. Buying it signed in returns an order; the guest purchase that
        // follows gets a larger order_id.
        val order = runBlocking { client.buyFreeProductSuspend(token, MarketplaceBodyBuyFreeProductRequest(501)) }
        assertEquals(1, order.accounts?.size)
        assertTrue(runBlocking { client.buyFreeProductAsGuestSuspend(MarketplaceBodyBuyFreeProductRequest(501)) }.order_id > order.order_id)
        assertEquals("Product is not free", failure { runBlocking { client.buyFreeProductSuspend(token, MarketplaceBodyBuyFreeProductRequest(502)) } })

        val bookings = client.getBookingOrdersSingle(token).blockingGet()
        assertEquals(listOf(order.order_id), bookings.digital.map { it.id })
        // The V2 suspend call must return equal bookings to the Rx call, and the old endpoint
        // lists the same order with its id as a string.
        assertEquals(bookings, runBlocking { client.getBookingOrdersV2Suspend(token) })
        assertEquals(listOf("${order.order_id}"), client.getBookingOrdersOld(token).blockingGet().orders.map { it.id })
        assertEquals(order.order_id, client.getBookingAccountsSingle(token).blockingGet().order_id)
        assertEquals("Unauthorized", failure { client.getBookingOrdersSingle("nope").blockingGet() })

        // Paid product 502 cannot be bought with the stub: the in-app and card flows, in both Rx
        // and suspend form, all fail with this same message, and afterwards no tickets exist.
        val unpaid = "Payment not completed: no payment provider"
        val inapp = MarketPlaceBodyBookingsAppIn(token, 502, "play-token", "Anna", "Berg", "anna@lumen.example", "anna-2024",
            "female", "1990-05-01", 74, "+33", "inst", option_id = 601, ticketIdAmount = listOf(701 to 2), day = LocalDate.now().toString())
        assertEquals(unpaid, failure { client.paymentInappSingle(inapp).blockingGet() })
        assertEquals(unpaid, failure { runBlocking { client.paymentInappSuspend(inapp) } })
        val card = MarketPlaceBodyBookings(token, 502, listOf(701 to 2), 30.0, 601, "502-x", LocalDate.now().toString(), "inst")
        assertEquals(unpaid, failure { client.bookingsStripeIntentSingle(card).blockingGet() })
        assertEquals(unpaid, failure { runBlocking { client.bookingsStripeIntentSuspend(card) } })
        assertTrue(client.getBookingOrdersSingle(token).blockingGet().tickets.isEmpty())
    }
}
