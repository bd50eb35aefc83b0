/*
 * Drives StreamInteractor against a local stub stream server under Robolectric. Each test opens
 * the room dialog, types a six-character code into the six symbol fields, taps join, then pumps
 * the main looper until the expected listener events arrive. The four listeners set in setUp
 * append tagged strings to one list, so the order of click, server, speaker and error callbacks
 * can be asserted as a whole.
 */
package kt.belrenix.common.stream

import android.app.Application
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import kt.belrenix.common.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreamInteractorTest {
    /**
     * One field per code character: join writes code[i] into ids[i], so this order must match the
     * order of the characters in the code.
     */
    private val ids = listOf(R.id.symbol1_edit_text, R.id.symbol2_edit_text, R.id.symbol3_edit_text,
        R.id.symbol4_edit_text, R.id.symbol5_edit_text, R.id.symbol6_edit_text)
    private val events = mutableListOf<String>()
    private lateinit var activity: AppCompatActivity
    private lateinit var stream: StreamInteractor

    @Before
    fun setUp() {
        // Element 2 of the started stub servers' base URLs becomes the stream.url system property
        // before the interactor is built, and tearDown clears it again.
        System.setProperty("stream.url", StubServers.start(0, 0)[2])
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        stream = StreamInteractor(activity.application)
        stream.setListeners({ events += "server $it" }, { events += "speaker $it" }, { events += "error $it" }, { events += "click $it" })
    }

    @After
    fun tearDown() {
        StubServers.stop()
        System.clearProperty("stream.url")
    }

    private fun dialog(): Dialog {
        stream.enterRoom(activity, "inst-1")
        return ShadowDialog.getLatestDialog()
    }

    private fun join(code: String) = dialog().also { d ->
        ids.forEachIndexed { i, id -> d.findViewById<EditText>(id).setText(code.substring(i, i + 1)) }
        d.findViewById<Button>(R.id.join_stream_button).performClick()
    }

    /**
     * Callbacks are posted to the main looper, which Robolectric does not run by itself. The loop
     * therefore sleeps 10 ms and idles the looper until done holds, and fails after 10 seconds,
     * printing the events seen so far.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue(events.toString(), System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun liveRoomIsJoinedByItsCodeAndOfferedAgainNextTime() {
        val d = join("LUM042")
        // The typed code LUM042 reaches the click listener as typed, but the server and speaker
        // listeners as the room LUM-042, with a dash after the third character.
        until { "speaker LUM-042" in events }
        assertEquals(listOf("click LUM042", "server LUM-042", "speaker LUM-042"), events)
        assertFalse(d.isShowing)
        assertTrue(stream.isConnectedOrConnecting())
        assertEquals("LUM-042", stream.getRoom())

        stream.disconnect()
        assertFalse(stream.isConnectedOrConnecting())
        // Reopening the dialog after disconnect shows the last joined code already filled in, with
        // join enabled.
        val next = dialog()
        assertEquals("LUM042", ids.joinToString("") { next.findViewById<EditText>(it).text })
        assertTrue(next.findViewById<Button>(R.id.join_stream_button).isEnabled)
    }

    @Test
    fun roomThatIsNotLiveIsReportedAndTheDialogStaysForAnotherCode() {
        val d = join("ABC123")
        // Only two events are expected: the click, then one error naming the dashed room and the
        // HTTP 404, with no server or speaker event.
        until { events.size == 2 }
        assertEquals("click ABC123", events[0])
        assertTrue(events[1], events[1].startsWith("error ") && "ABC-123" in events[1] && "404" in events[1])
        val button = d.findViewById<Button>(R.id.join_stream_button)
        assertTrue(d.isShowing && button.isEnabled && button.visibility == View.VISIBLE)
        assertTrue(ids.all { d.findViewById<EditText>(it).isEnabled })
        assertFalse(stream.isConnectedOrConnecting())
        assertNull(stream.getRoom())

        // Emptying a single field is enough to disable join again.
        d.findViewById<EditText>(R.id.symbol6_edit_text).setText("")
        assertFalse(button.isEnabled)
    }
}
