/*
 * Drives several shared screens the way the app opens them. IntentHelper starts a screen from a
 * bare AppCompatActivity host, and opened() then builds the activity the recorded intent names,
 * with that intent, and lets it settle. The tests cover the web screen's progress, error and retry
 * handling, the document viewer for local and downloaded files, the app lock's PIN prompt, the
 * review prompt count, and the walks list with its buttons. LockedScreen exists so the lock flow
 * can run on a real LockActivity.
 */
package kt.belrenix.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.barteksc.pdfviewer.PDFView
import com.syrino.applock.AppLock
import com.syrino.applock.UnlockActivity
import io.belrenix.pop_app_android.AppStart
import io.belrenix.pop_app_android.TestGraph
import io.belrenix.pop_app_android.apputils.IntentHelper
import io.belrenix.pop_app_android.interactors.AppSettingsInteractor
import io.belrenix.pop_app_android.repositories.AppSettingsRepository
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Stop
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Walk
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.belrenix.pop_app_android.v2.homeflow.home.LockActivity
import io.belrenix.pop_app_android.v2.mapflow.walks.WalksView
import kt.belrenix.common.modeladapters.toMapWalkItems
import kt.belrenix.common.pdf.DocumentViewerActivity
import kt.belrenix.common.schedulers.SchedulersProvider
import kt.belrenix.common.ui.AdvancedWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.MessageDigest

/** A screen of the app that asks for the app lock's PIN on return (LockActivity has no subclass in the app). */
class LockedScreen : LockActivity(0) {
    /**
     * LockActivity needs a view model, and a plain BaseViewModel with default schedulers is enough
     * here.
     */
    override fun getViewModel() = BaseViewModel(SchedulersProvider())
}

@RunWith(RobolectricTestRunner::class)
class SharedScreensJobTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the host activity is built only when a test first uses it, once per test instance.
     */
    private val host by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /** Starts the activity the app's IntentHelper asked for. */
    private fun opened(): Activity {
        // Robolectric records started activities instead of launching them. nextStartedActivity
        // takes the latest one, and a missing component fails with an exception. Building from
        // that same intent lets the screen read its extras.
        val next = shadowOf(host).nextStartedActivity
        return AppStart.settle(Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
            .setup().get(), 1500)
    }

    @Test
    fun webScreenLoadsALinkOrHtmlShowsProgressAndAnErrorWithRetry() {
        val url = "https://localhost/info"
        IntentHelper.openWebView(host, url)
        val web = opened()
        val view = web.findViewById<AdvancedWebView>(R.id.webview)
        val engine = shadowOf(view)
        val refresh = web.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        val error = web.findViewById<View>(R.id.errorView)
        // A link is loaded by URL, so lastLoadedUrl is where it shows up.
        assertEquals(url, engine.lastLoadedUrl)

        // The engine callbacks are fired by hand. A page start plus 40% progress must show the
        // refresh spinner and set the bar to 40.
        engine.webViewClient.onPageStarted(view, url, null)
        engine.webChromeClient.onProgressChanged(view, 40)
        assertTrue(refresh.isRefreshing)
        assertEquals(40, web.findViewById<ProgressBar>(R.id.progressBar).progress)

        // the engine reports the page finished after its error too
        engine.webViewClient.onReceivedError(view, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mapOf<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        // onPageFinished arrives after the error, and it must stop the spinner without hiding the
        // error. The error view stays shown and the web view hidden.
        engine.webViewClient.onPageFinished(view, url)
        assertFalse(refresh.isRefreshing)
        assertTrue(error.isShown)
        assertFalse(view.isShown)

        // Retry calls reload exactly once. A following start and finish without an error bring the
        // web view back and hide the error.
        web.findViewById<Button>(R.id.retry).performClick()
        assertEquals(1, engine.reloadInvocations)
        engine.webViewClient.onPageStarted(view, url, null)
        engine.webViewClient.onPageFinished(view, url)
        assertFalse(error.isShown)
        assertTrue(view.isShown)

        // HTML goes in as it is: loadData would read '#' and '%' as URL syntax
        val html = "<h1 style=\"color:#5f9988\">Lumen 100%</h1>"
        // The HTML must reach loadDataWithBaseURL byte for byte, including its '#' and '%'.
        IntentHelper.openOperatorInfoScreen(host, html)
        assertEquals(html, shadowOf(opened().findViewById<AdvancedWebView>(R.id.webview)).lastLoadDataWithBaseURL.data)
    }

    /**
     * The path is relative to the test's working directory.
     */
    private fun file(name: String) = File("stubs/data/files/$name")

    /** The stub servers publish a file under its name with its MD5. */
    private fun link(name: String) = file(name).let { f -> java.net.URI(System.getProperty("marketplace.url")).resolve("/files/" +
        f.nameWithoutExtension + "_" + MessageDigest.getInstance("MD5").digest(f.readBytes()).joinToString("") { "%02x".format(it) } + "." + f.extension).toString() }

    @Test
    fun documentViewerShowsAPdfAndAnImage() {
        // A local PDF path opens the viewer on the two-page guide, and a local PNG path opens it
        // with the image set.
        IntentHelper.openTransportMap(host, file("guide.pdf").absolutePath)
        assertEquals(2, opened().findViewById<PDFView>(R.id.pdfView).pageCount)
        IntentHelper.openFullScreenImage(host, file("cover.png").absolutePath)
        assertNotNull(opened().findViewById<ImageView>(R.id.pngView).drawable)

        // a marketplace link (no caller in the app) is downloaded and shown by its type
        AppStart.servers()
        fun view(name: String): Activity {
            // The viewer is started directly from the host, so opened() finds its intent like the
            // others.
            host.startActivity(Intent(host, DocumentViewerActivity::class.java).putExtra(DocumentViewerActivity.ARG_STRING_LINK, link(name)))
            return opened()
        }
        assertEquals(2, view("guide.pdf").findViewById<PDFView>(R.id.pdfView).pageCount)
        val viewer = view("cover.png")
        assertNotNull(viewer.findViewById<ImageView>(R.id.pngView).drawable)
        // After a downloaded image is shown, the progress view is hidden again.
        assertFalse(viewer.findViewById<View>(R.id.progress).isShown)
    }

    /** The app lock keeps the wall-clock time of the last unlock; this moves it 11 s back. */
    private fun awayFor11s() = app.getSharedPreferences("app_lock", 0).run { edit().putLong("last_unlock", getLong("last_unlock", 0) - 11_000).commit() }

    @Test
    fun adminPinIsAskedWhenTheAppComesBackAndAWrongPinIsRefused() {
        val g = TestGraph()
        // The current account is given admin code 4321, and that is the PIN the unlock screen
        // accepts below.
        g.db.executeTransaction { g.db.getAccountDao(it).insertOrUpdate(Account().apply { setId(100); adminCode = 4321 }) }
        g.prefs.currentAccountId = 100
        val settings = AppSettingsInteractor(g.context, AppLock.getInstance(g.context), AppSettingsRepository(g.context, g.prefs),
            g.accounts, g.resources, g.tracker)
        // Right after createLock, the screen asks for nothing and checkIfNeedToLock is false. Only
        // after the clock is moved 11 s back does a lock become due.
        settings.createLock()
        val screen = Robolectric.buildActivity(LockedScreen::class.java).setup().get()
        screen.lockActivity()
        assertNull(shadowOf(screen).nextStartedActivityForResult)
        assertFalse(settings.checkIfNeedToLock().blockingGet())

        awayFor11s()
        assertTrue(settings.checkIfNeedToLock().blockingGet())
        screen.lockActivity()
        // The locked screen asks for the PIN with startActivityForResult and AppLock's request
        // code.
        val ask = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AppLock.REQUEST_CODE_UNLOCK, ask.requestCode)
        val unlock = Robolectric.buildActivity(UnlockActivity::class.java, ask.intent).setup().get()
        // The unlock screen's content root is read by position: child 0 is the PIN field and child
        // 1 the button that submits it.
        val root = unlock.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        val pin = root.getChildAt(0) as EditText
        // A wrong PIN leaves the unlock screen open. The admin code finishes it with RESULT_OK.
        pin.setText("1234")
        root.getChildAt(1).performClick()
        assertFalse(unlock.isFinishing)
        pin.setText("4321")
        root.getChildAt(1).performClick()
        assertTrue(unlock.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).resultCode)

        // leaving the PIN screen unanswered closes the locked screen
        settings.createLock()
        awayFor11s()
        screen.lockActivity()
        // A RESULT_CANCELED answer, as when the user backs out, must finish the locked screen.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theRatePromptComesAfterTheFourthAction() {
        val g = TestGraph()
        val vm = g.mapViewModel()
        val prompts = mutableListOf<Int>()
        // Each true value records the action count at that moment, so the list shows when each
        // prompt came.
        vm.openRequestReview.observeForever { if (it) prompts += g.prefs.reviewActionsCount }
        // Four actions must give exactly one prompt, at count 4, and none during the first three.
        repeat(4) { vm.actionForReview() }
        assertEquals(listOf(4), prompts)
    }

    @Test
    fun aTourWalksAreListedWithDurationAndTheirButtonsReportTheWalk() {
        // A walk with 65 minutes of travel time and two stops, 21 with order 1 and 22 with order
        // 2.
        val walks = listOf(Walk(7, "Old town", color = "#2e7d32", popMapId = 1, totalTravelTime = 65, expirationDate = "",
            seatsLimit = 0, upsell = null, stops = listOf(Stop("PM_000001", 21, 1, "Gate", "Gate", ""), Stop("PM_000001", 22, 2, "Square", "Square", ""))))
        val view = WalksView(host)
        host.setContentView(view)
        var more: Any? = null
        // The host is passed as the context for building the items.
        val items = walks.toMapWalkItems(host)
        // The second callback receives the item behind "More details". The first callback is
        // ignored here.
        view.setItems(items, {}, { more = it })
        // Idling lets the RecyclerView bind and lay out its row before the texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        // The 65 minutes are shown as "1h 05min".
        assertEquals(listOf("Old town", "Average duration 1h 05min", "Book tour", "More details"), AppStart.texts(host))
        // firstStopId comes from the stop with order 1, which is stop 21.
        assertEquals(21, items[0].firstStopId)
        (view.findViewById<RecyclerView>(R.id.list).getChildAt(0).findViewById<TextView>(R.id.walk_moredetails_button)).performClick()
        assertEquals(items[0], more)
    }
}
