/*
 * Exercises LogEventFirebaseTracker as a singleton. getInstance keeps returning the first
 * instance, whatever arguments come later, until clear() is called. The test first builds a
 * tracker with a listener and marks a connected Wi-Fi network active. It then checks the event
 * names and bundle values the listener receives. After clear(), a tracker built without a listener
 * must no longer reach that listener, so its events go to FirebaseAnalytics instead.
 */
package kt

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogEventFirebaseTrackerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Each event is kept as its name paired with its bundle, in the order it was logged.
     */
    private val logged = mutableListOf<Pair<String, Bundle>>()
    private val listener = object : LogEventFirebaseTracker.LogEventFirebaseListener {
        override fun onLogEvent(name: String, params: Bundle) { logged += name to params }
    }

    @Test
    fun eventsGoToTheListenerWhenGivenElseToFirebase() {
        LogEventFirebaseTracker.clear()
        val analytics = FirebaseAnalytics.getInstance(context)
        val tracker = LogEventFirebaseTracker.getInstance(context, analytics, listener)
        // A second getInstance with a null listener still returns the first tracker, so the
        // listener given first stays in effect.
        assertSame(tracker, LogEventFirebaseTracker.getInstance(context, analytics, null))
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        // The tracker's conn_type is expected to read "wifi", the lower case of this type name, so
        // the name is set to "WIFI" by reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(cm).setActiveNetworkInfo(wifi)
        // Callbacks registered with the connectivity manager are told that the network is up, as
        // they would be on a real connection change.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }

        // With isMoreLogin true, the event is named "more_login". Its bundle carries account 100,
        // popm_available 2, the installation id and the connection type.
        tracker.logLoginEvent("code", "inst-1", "en", 100, 2, isMoreLogin = true)
        // This single call produces two events, "vcmkt_product_open" and "product_open". With a
        // null first argument, the first of them has no account_id key.
        tracker.logMarketPlaceProductOpen(null, 7, "Walk", 502)
        // logPointAudio with a null third argument throws, and the list below shows it logged
        // nothing first.
        assertTrue(runCatching { tracker.logPointAudio("stop", "card", null, 1, "Tour", 2, "L", 3, "P", "en", "inst-1") }.isFailure)
        assertEquals(listOf("more_login", "vcmkt_product_open", "product_open"), logged.map { it.first })
        val login = logged[0].second
        assertEquals(listOf(100, 2, "inst-1", "wifi"), listOf(login.getInt("account_id"), login.getInt("popm_available"),
            login.getString("installation_id"), login.getString("conn_type")))
        assertEquals(listOf(7, 502, false), listOf(logged[1].second.getInt("user_id"), logged[1].second.getInt("product_id"),
            logged[1].second.containsKey("account_id")))

        LogEventFirebaseTracker.clear()
        LogEventFirebaseTracker.getInstance(context, analytics, null).logChosenLanguage(2, "en")
        // The count stays at 3 because the tracker rebuilt after clear() has no listener, so
        // logChosenLanguage reaches analytics and not this listener.
        assertEquals(3, logged.size)
    }
}
