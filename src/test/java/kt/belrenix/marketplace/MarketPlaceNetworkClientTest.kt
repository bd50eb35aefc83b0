package kt.belrenix.marketplace

import android.app.Application
import io.reactivex.exceptions.CompositeException
import java.io.IOException
import kt.belrenix.marketplace.body.MarketPlaceLoginBodyRequest
import org.junit.After
import org.junit.Assert.assertEquals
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
        assertEquals(listOf(10), client.locationsSingle("fr", "ly").blockingGet().map { it.id })
    }
}
