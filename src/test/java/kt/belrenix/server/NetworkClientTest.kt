/*
 * Exercises NetworkClient against the stub API server. The server is started once for the whole
 * class, and the client is built once and kept in the companion. Password and unlock-code logins,
 * the handshake, tour details with a file download, tour-stop seats and guides are fetched as Rx
 * singles. Several results are passed through the model adapters to check the conversion into
 * display items. Since the server is shared across tests, each test uses its own installation id;
 * the handshake test shows the server keeps state per installation.
 */
package kt.belrenix.server

import android.app.Application
import android.graphics.Color
import java.security.MessageDigest
import kt.belrenix.appmodels.mapflow.model.Coords
import kt.belrenix.appmodels.mapflow.model.MarkerEnum
import kt.belrenix.common.modeladapters.toDetailsStopTimeItem
import kt.belrenix.common.modeladapters.toGuide
import kt.belrenix.common.modeladapters.toGuideMapCards
import kt.belrenix.common.modeladapters.toGuideMarkers
import kt.belrenix.common.modeladapters.toPopmapDetailsDbModel
import kt.belrenix.server.model.bodyRequest.BodyRequestFactory
import kt.belrenix.server.model.bodyRequest.GuidesInfoBodyRequest
import kt.belrenix.server.model.bodyRequest.TourStopJoinBodyRequest
import kt.belrenix.server.model.bodyRequest.TourStopSeatsBodyRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StubServers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkClientTest {
    companion object {
        lateinit var client: NetworkClient

        @BeforeClass @JvmStatic
        fun start() {
            // Element 0 of the stub servers' URLs is set as api.url before NetworkClient is
            // constructed.
            System.setProperty("api.url", StubServers.start(0, 0)[0])
            client = NetworkClient()
        }

        @AfterClass @JvmStatic
        fun stop() {
            StubServers.stop()
            System.clearProperty("api.url")
        }
    }

    private fun login(password: String, install: String) =
        client.loginSingle(BodyRequestFactory.login("lumen", password, install, "popguide", "en")).blockingGet()

    private fun code(code: String) =
        client.loginWithCode(BodyRequestFactory.loginWithUnlockCode(code, "inst-code", "popguide", "en")).blockingGet()

    @Test
    fun loginByPasswordOrUnlockCode() {
        val ok = login("lumen-2024", "inst-login")
        assertTrue(ok.success)
        assertEquals(100, ok.account?.id)
        assertEquals(listOf("PM_000001"), ok.pop_maps?.map { it.uid })
        // A wrong password comes back as a response carrying failure_reason, not as an exception.
        assertEquals("invalid_credentials", login("lumen-2023", "inst-login").failure_reason)
        assertEquals(100, code("LUMEN-7K2Q").account?.id)
        assertFalse(code("LUMEN-0000").success)
    }

    @Test
    fun handshakeAnswersWithTheAccountsOfTheInstallation() {
        val body = BodyRequestFactory.handshake("inst-hs", "popguide", 2)
        // Until some login has used inst-hs, the handshake fails. After one it returns account
        // 100, so accounts are tied to an installation by logging in from it.
        assertFalse(client.serverHandShakeSingle(body).blockingGet().success)
        login("lumen-2024", "inst-hs")
        assertEquals(listOf(100), client.serverHandShakeSingle(body).blockingGet().accounts?.map { it.id })
    }

    @Test
    fun tourDetailsInTheAskedLanguageAndTheirFilesDownload() {
        val details = client.popmapDetailsSingleV60(BodyRequestFactory.details(1, 4, "10", "inst-d", "popguide")).blockingGet().pop_map_details
        // The second argument of details comes back as language_id; with 4 the titles are French.
        assertEquals(4, details.language_id)
        assertEquals("Bienvenue", details.header?.title)
        assertEquals(listOf("Rez-de-chaussée", "Vieille ville"), details.levels?.map { it.title })
        val url = details.header!!.audio!!.file
        // The file is fetched by its own URL. Its length must equal file_size, and the name must
        // end with an underscore, the lowercase hex MD5 of the bytes and .wav, so the name carries
        // a checksum of the content.
        val bytes = client.file(url).blockingGet().bytes()
        val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
        assertEquals(details.header!!.audio!!.file_size, bytes.size.toLong())
        assertTrue(url, url.endsWith("_$md5.wav"))
    }

    @Test
    fun joiningATourStopTakesOneSeatOnce() {
        val seats = TourStopSeatsBodyRequest(61, 2, "", "android", "inst-walk", "popguide", "2.1")
        val join = TourStopJoinBodyRequest(61, 5101, "", "android", "inst-walk", "popguide", "2.1")
        assertTrue(client.tourStopJoinSingle(join).blockingGet().success)
        // A second join from the same installation to the same start is refused and takes no
        // second seat. Start 5101 ends with 11 seats against 12 for 5100, and it is the only
        // current tour.
        assertEquals("already_joined", client.tourStopJoinSingle(join).blockingGet().failure_reason)
        val after = client.tourStopSeatsSingle(seats).blockingGet()
        assertEquals(listOf(12, 11), after.stop_times.map { it.seats })
        assertEquals(listOf(5101), after.current_tour?.map { it.start_id })
        // toDetailsStopTimeItem(true) keeps the order and carries each start id with its seat
        // count.
        assertEquals(listOf(5100 to 12, 5101 to 11), after.stop_times.toDetailsStopTimeItem(true).map { it.startId to it.seats })
    }

    @Test
    fun guidesOfAWalkBecomeMarkersAndCardsInTheWalkColour() {
        // A walk without guides gives an empty list, not an error.
        assertEquals(0, client.guidesInfoSingle(GuidesInfoBodyRequest(99)).blockingGet().guides.size)
        val guides = client.guidesInfoSingle(GuidesInfoBodyRequest(51)).blockingGet().guides.toGuide()
        assertEquals(listOf(71 to 51), guides.map { it.id to it.walkId })
        val details = client.popmapDetailsSingleV60(BodyRequestFactory.details(1, 2, "10", "inst-g", "popguide")).blockingGet()
            .pop_map_details.toPopmapDetailsDbModel()
        val context = RuntimeEnvironment.getApplication()
        val card = guides.toGuideMapCards(context, details).single()
        // The card colour comes from walk 51 in the details fetched for language 2, and the title
        // is the guide's name.
        assertEquals(listOf(Color.parseColor("#457b9d"), MarkerEnum.GUIDE, "Camille", true), listOf(card.color, card.type, card.title, card.navEnabled))
        val marker = guides.toGuideMarkers(context, details).single()
        assertEquals(listOf(Coords(45.7645, 4.8362), "Guide of the old town walk", 90), listOf(marker.coords, marker.description, marker.bitMap?.width))
        // The same guide moved to walk 52 gets a black card, so the colour follows the walk and
        // not the guide.
        assertEquals(Color.BLACK, guides.map { it.copy(walkId = 52) }.toGuideMapCards(context, details).single().color)
    }
}
