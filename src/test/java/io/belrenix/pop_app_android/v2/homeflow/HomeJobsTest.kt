/*
 * Runs the home flow end to end under Robolectric. Each test logs users in through the login view
 * model's interactor and relaunches into the home activity. It then drives tours, downloads,
 * accounts, documents, settings and push notifications by tapping views and reading HomeViewModel
 * state. Views are found by walking the whole decor view tree, since several screens repeat the
 * same ids. Waiting happens in idle(), which advances the main looper while real time passes for
 * background threads, or in AppStart.settle when the top activity may change. Rx scheduler hooks
 * are reset before each test, and background work is stopped after each.
 */
package io.belrenix.pop_app_android.v2.homeflow

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.messaging.RemoteMessage
import io.belrenix.pop_app_android.AppStart
import io.belrenix.pop_app_android.NotificationService
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.apputils.IntentHelper
import io.belrenix.pop_app_android.storage.database.DatabaseProvider
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.prefs.Prefs
import io.belrenix.pop_app_android.v2.homeflow.home.HomeActivity
import io.belrenix.pop_app_android.v2.homeflow.home.HomeViewModel
import io.belrenix.pop_app_android.v2.launchflow.login.LoginViewModel
import kt.belrenix.appmodels.model.PopMapStatus
import kt.belrenix.common.activity.WebActivity
import kt.belrenix.common.modeladapters.logoDestination
import kt.belrenix.common.pdf.DocumentViewerActivity
import kt.belrenix.common.ui.UserSettingsFlagView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.io.File
import java.net.URI
import java.nio.file.Files
import java.nio.file.Paths
import stubs.server.StubServers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    @After
    fun stopBackgroundWork() = AppStart.stopBackgroundWork()

    /**
     * A getter, so every use reads the current test application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The one tour uid that the helpers, file checks and view model calls key on.
     */
    private val uid = "PM_000001"

    private fun nav(a: Activity) =
        ((a as FragmentActivity).supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment).navController
    /**
     * Takes the first child fragment of the nav host as the screen now shown.
     */
    private fun fragment(a: Activity): Fragment =
        ((a as FragmentActivity).supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.first()
    /**
     * ViewModelProvider on the activity returns its activity-scoped HomeViewModel, creating it on
     * first request.
     */
    private fun vm(a: Activity) = ViewModelProvider(a as ComponentActivity)[HomeViewModel::class.java]
    /**
     * Finds account 100's entry, then the tour's item by uid. first and !! fail the test if the
     * list is not loaded, the account is absent or the tour has no item.
     */
    private fun item(a: Activity) = vm(a).accountsPopMapItems.value!!.first { it.first.id == 100 }.second[uid]!!

    /** Runs the main looper and background work without following started activities. */
    private fun idle(ms: Long = 1500) {
        // Each round advances looper time by 200 ms but real time by only about 20 ms plus the
        // work run. Delayed main-thread tasks therefore fire well before ms of wall time has
        // passed.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    /**
     * Searches depth first, a parent before its children, so the index in tap() follows
     * layout-tree order.
     */
    private fun views(v: View, id: Int): List<View> =
        (if (v.id == id) listOf(v) else listOf()) + (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it), id) } else listOf())
    /**
     * index picks among views sharing the id; an index past the last match throws.
     */
    private fun tap(a: Activity, id: Int, index: Int = 0) = views(a.window.decorView, id)[index].performClick()
    /** The home row of the tour (the item view the adapter listens on). */
    private fun row(a: Activity) = views(a.window.decorView, R.id.pop_map_item_name_view).first().parent.parent as View
    /**
     * Works only when the latest dialog is an AppCompat AlertDialog; any other dialog fails the
     * cast.
     */
    private fun yes() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    /**
     * For the app's custom popups, whose positive button is a view in the popup's own layout.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.custom_popup_positive_button).performClick()
    /**
     * Reads the next started intent once, without waiting, so callers idle or settle first.
     */
    private fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity

    /**
     * Clearing both handlers restores RxJava's default io scheduler and RxAndroid's default
     * main-thread scheduler before each test.
     */
    @Before
    fun realSchedulers() {
        // other tests in this JVM may leave Rx running in place
        RxJavaPlugins.setIoSchedulerHandler(null)
        RxAndroidPlugins.setMainThreadSchedulerHandler(null)
    }

    /** Logs [user] in through the login screen's interactor, then starts the app again. */
    private fun home(vararg users: String = arrayOf("lumen"), before: () -> Unit = {}): Activity {
        // Terms are marked accepted first, so the launch goes to login rather than the terms page.
        Prefs(app).isTermsPageAccepted = true
        val login = AppStart.launch()
        val interactor = ViewModelProvider(fragment(login))[LoginViewModel::class.java].interactor
        // Each user logs in with a password built from its own name. blockingGet waits for each
        // login to finish before the next one starts.
        users.forEach { interactor.login(it, "$it-2024", "test").blockingGet() }
        // before runs after the logins and before the relaunch, for example to add account 300 to
        // the database.
        before()
        // Relaunches from the login activity; settle returns the activity that ends on top,
        // expected to be HomeActivity.
        IntentHelper.forceLaunch(login)
        return AppStart.settle(login)
    }

    /** Downloads the tour in full from its row: language, size, the full card; [stop] stops it at once. */
    private fun download(top: Activity, stop: Boolean = false) {
        // Tapping the row opens the language chooser; the first flag is picked so the full
        // download button becomes enabled.
        row(top).performClick()
        idle(500)
        top.findViewById<RecyclerView>(R.id.language_flags_recycler_view).getChildAt(0).performClick()
        idle()
        // background work waits until the stop, as a download over the network would
        val held = TestScheduler()
        if (stop) RxJavaPlugins.setIoSchedulerHandler { held }
        tap(top, R.id.view_download_full)
        if (stop) vm(top).stopDownloading(uid).also { RxJavaPlugins.setIoSchedulerHandler(null); held.triggerActions() }
        // 3000 ms gives the download, or its cancellation, time to finish.
        idle(3000)
    }

    private fun addAccount300() = DatabaseProvider().executeTransaction {
        // A second account with id 300 gives the home pager two pages and gives account switching
        // a target.
        DatabaseProvider().getAccountDao(it).insertOrUpdate(Account().apply { id = 300; operatorName = "Second"; date = "2024-05-01" })
    }

    @Test
    fun homeListsTheToursAfterTheHandshake() {
        // With account 300 added there are two pager pages. The tour title must be shown, and the
        // branding logo file must exist on disk.
        val top = home(before = ::addAccount300)
        assertTrue(top is HomeActivity)
        assertEquals(2, top.findViewById<ViewPager2>(R.id.pagerView).adapter!!.itemCount)
        assertTrue("Lumen Museum and Old Town" in AppStart.texts(top))
        assertTrue(vm(top).brandingLiveData.value!!.logoDestination(app)!!.exists())
        // a handshake that asks for an app update: Update opens the store and the dialog stays
        vm(top).handleAppUpdate()
        // handleAppUpdate is called directly, as if the handshake had asked for an update.
        idle(300)
        yes()
        idle(300)
        // After Update the dialog must still be showing, and the started intent must target the
        // market: URI for this package.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("market://details?id=${app.packageName}", started(top).dataString)
    }

    @Test
    fun aTerminatedAccountIsDropped() {
        val top = home("lumen", "closed")
        // the handshake fails for the current (last logged-in) account; the other one stays
        assertTrue(top is HomeActivity)
        // Account 100 stays current and is the only account left.
        assertEquals(100, Prefs(app).currentAccountId)
        // use closes the provider once the count has been read.
        assertEquals(1L, DatabaseProvider().use { DatabaseProvider().getAccountDao(it).count() })
    }

    @Test
    fun theLastAccountTerminatedLeadsToLogin() {
        val top = home("closed")
        // With only the failing account logged in, home ends on the login destination and the
        // database holds no account.
        assertEquals(R.id.fragment_login, nav(top).currentDestination?.id)
        assertEquals(0L, DatabaseProvider().use { DatabaseProvider().getAccountDao(it).count() })
    }

    @Test
    fun downloadATourAfterChoosingItsLanguage() {
        val top = home()
        row(top).performClick()
        idle(500)
        assertEquals(R.id.fragment_lang_pack_choose, nav(top).currentDestination?.id)
        val full = top.findViewById<View>(R.id.view_download_full)
        // The full download stays disabled until a language is picked.
        assertFalse(full.isEnabled)
        // the account downloads in full only
        assertFalse(top.findViewById<View>(R.id.view_download_light).isShown)
        // Picks the second flag this time. getChildAt counts attached children only, so both flags
        // must already be laid out.
        top.findViewById<RecyclerView>(R.id.language_flags_recycler_view).getChildAt(1).performClick()
        idle()
        assertTrue(full.isEnabled)
        assertTrue(top.findViewById<TextView>(R.id.full_alert_message).text.endsWith("MB)"))
        val progress = mutableListOf<Float>()
        // observeForever records the second value of every progress emission; the last one must be
        // 100 within 0.01.
        vm(top).progressUpdateLiveData.observeForever { progress += it.second }
        full.performClick()
        idle(3000)
        // A finished download returns to the swipe home screen with the tour FULL and no longer
        // downloading.
        assertEquals(R.id.fragment_swipe_home, nav(top).currentDestination?.id)
        assertEquals(100f, progress.last(), 0.01f)
        assertEquals(PopMapStatus.FULL, item(top).popmapState)
        assertFalse(item(top).isDownloading)
    }

    @Test
    fun stopADownload() {
        val top = home()
        download(top, stop = true)
        // A stopped download leaves the tour EMPTY and not downloading.
        assertEquals(PopMapStatus.EMPTY, item(top).popmapState)
        assertFalse(item(top).isDownloading)
        // a stopped tour can be downloaded again
        download(top)
        // A second download after the stop must reach FULL.
        assertEquals(PopMapStatus.FULL, item(top).popmapState)
    }

    @Test
    fun openADownloadedTour() {
        val top = home()
        download(top)
        row(top).performClick()
        idle(500)
        // Tapping a downloaded tour's row starts the map activity for its uid instead of the
        // language chooser.
        val map = started(top)
        assertEquals("io.belrenix.pop_app_android.v2.mapflow.MapActivity", map.component?.className)
        assertEquals(uid, map.getStringExtra("arg_uid"))
    }

    @Test
    fun updateGoFullAndClearCache() {
        val top = home()
        download(top)
        // Clearing the cache keeps the tour but drops it to LIGHT.
        vm(top).clearCacheToLight(uid)
        idle()
        assertEquals(PopMapStatus.LIGHT, item(top).popmapState)
        // go full from the account's package
        tap(top, R.id.action_button_accounts)
        idle()
        // Going full from the package asks for confirmation; yes() accepts it.
        tap(top, R.id.package_go_full)
        idle()
        yes()
        idle(3000)
        assertEquals(PopMapStatus.FULL, item(top).popmapState)
        // a new version on the server, with one more audio file, marks the tour; updating clears the mark
        val data = AppStart.stubData(mapOf("bells.wav" to Files.readAllBytes(Paths.get("stubs/data/files/tower.wav")) + 1)) {
            it.replace("\"20240301_100000\"", "\"20250101_000000\"")
                .replace("""[{"pos": 1, "file": "files/tower.wav"""", """[{"pos": 2, "file": "files/bells.wav", "name": "bells audio", "type": "audio", "title": {"$2": "Bells"}, "mime_type": "audio/wav"}, {"pos": 1, "file": "files/tower.wav"""")
        }
        // Restarts the servers on the ports of api.url and marketplace.url so they serve the new
        // data.
        StubServers.start(URI(System.getProperty("api.url")).port, URI(System.getProperty("marketplace.url")).port, data)
        DatabaseProvider().executeTransaction { r ->
            val dao = DatabaseProvider().getPopMapDao(r)
            // The stored copy of pop map 1 is given the new version string inside a transaction.
            dao.addOrUpdate(listOf(dao.getPopMapCopy(1).apply { version = "20250101_000000" }))
        }
        // Reloads the tours list, after which the tour must be marked needToUpdate.
        vm(top).initPopMapsList()
        idle(1000)
        assertTrue(item(top).needToUpdate)
        // Tapping a tour marked for update asks for confirmation, then downloads the new version.
        row(top).performClick()
        idle()
        yes()
        idle(3000)
        assertFalse(item(top).needToUpdate)
        assertEquals(PopMapStatus.FULL, item(top).popmapState)
        // walk searches the tour's folder recursively for the new audio file.
        assertTrue(File(app.filesDir, uid).walk().any { it.name.startsWith("bells") })
    }

    @Test
    fun accountsAndPackages() {
        val top = home(before = ::addAccount300)
        download(top)
        tap(top, R.id.action_button_accounts)
        idle()
        assertEquals(R.id.fragment_accounts, nav(top).currentDestination?.id)
        // delete the tour's package
        tap(top, R.id.package_item_delete_view)
        // Deleting the package empties the package list and removes the tour's main.json.
        confirm()
        idle()
        assertTrue(views(top.window.decorView, R.id.package_item_name_view).isEmpty())
        assertFalse(File(app.filesDir, "$uid/main.json").exists())
        // switch to the other account
        views(top.window.decorView, R.id.account_item_switch_view).first { it.hasOnClickListeners() }.performClick()
        // Of the switch views, the first one with a click listener is tapped; confirming makes
        // account 300 current.
        confirm()
        idle()
        assertEquals(300, Prefs(app).currentAccountId)
        // delete it, then the last one: login
        tap(top, R.id.account_item_delete_view, 1)
        confirm()
        idle()
        // The delete view at index 1 in tree order is account 300's; once it is deleted, current
        // falls back to 100.
        assertEquals(100, Prefs(app).currentAccountId)
        tap(top, R.id.account_item_delete_view)
        confirm()
        // Deleting the last account leads to login, and settle returns the activity now on top.
        val login = AppStart.settle(top, 1500)
        assertEquals(R.id.fragment_login, nav(login).currentDestination?.id)
        // adding an account opens the login screen
        tap(top, R.id.MAF_LoginButton)
        // The started intent carries ARG_FORCE_LOGIN with its own name as the value.
        assertEquals(IntentHelper.ARG_FORCE_LOGIN, started(top).getStringExtra(IntentHelper.ARG_FORCE_LOGIN))
    }

    @Test
    fun documentsOpenInTheWebScreenOrTheViewer() {
        val top = home()
        download(top)
        tap(top, R.id.action_button_accounts)
        idle()
        // Page 1 of the accounts pager holds the document list.
        top.findViewById<ViewPager>(R.id.MAF_View_Pager).currentItem = 1
        idle()
        // The titles are collected once, so indexOf maps a title to its position among the
        // infoName views.
        val names = views(top.window.decorView, R.id.infoName).map { (it as TextView).text.toString() }
        fun open(name: String): Intent {
            (views(top.window.decorView, R.id.infoName)[names.indexOf(name)].parent as View).let {
                // Walks up from the title's parent to the first ancestor with a click listener and
                // taps it.
                generateSequence(it) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() }.performClick()
            }
            return started(top)
        }
        // An image document goes to the viewer with an image path, a linked one to the web screen
        // with a link, and the last one with inline HTML.
        assertTrue(open("Floor plan").getStringExtra(DocumentViewerActivity.ARG_FILE_IMAGE_PATH)!!.endsWith(".png"))
        assertTrue(open("Opening hours").getStringExtra(WebActivity.ARG_STRING_LINK)!!.contains("info"))
        assertTrue(open(names.last()).getStringExtra(WebActivity.ARG_STRING_HTML)!!.contains("Lumen Museum"))
        // A file holding only the PDF header is enough, since only the intent extra is checked.
        val pdf = File(app.filesDir, "plan.pdf").apply { writeText("%PDF-1.4") }
        IntentHelper.openTransportMap(top, pdf.path)
        assertEquals(pdf.path, started(top).getStringExtra(DocumentViewerActivity.ARG_FILE_PATH_PDF))
    }

    @Test
    fun settingsAreKept() {
        val top = home()
        tap(top, R.id.action_button_settings)
        idle(500)
        assertEquals(R.id.fragment_settings, nav(top).currentDestination?.id)
        val prefs = Prefs(app)
        // Tapping the second child of the distance switch selects miles; the km label is the
        // default passed to getDistanceChoice.
        views(top.window.decorView, R.id.distance_switch).single().let { (it as ViewGroup).getChildAt(1).performClick() }
        assertEquals("Miles", prefs.getDistanceChoice(R.string.Label_Unit_Km))
        val before = listOf(prefs.autoPlay, prefs.isTensorFlowOn)
        top.findViewById<UserSettingsFlagView>(R.id.USA_Autoplay).findViewById<View>(R.id.on_off_switch).performClick()
        top.findViewById<UserSettingsFlagView>(R.id.USA_TensorFlow).findViewById<View>(R.id.on_off_switch).performClick()
        // Each switch tap must flip its own preference.
        assertEquals(before.map { !it }, listOf(prefs.autoPlay, prefs.isTensorFlowOn))
        // the operator of the current account
        tap(top, R.id.item_user_settings_icon_privacy)
        idle(500)
        // The privacy and terms links carry the current account's operator id as a query
        // parameter.
        assertTrue(started(top).getStringExtra(WebActivity.ARG_STRING_LINK)!!.contains("privacy?operator=7"))
        tap(top, R.id.item_user_settings_icon_terms)
        idle(500)
        assertTrue(started(top).getStringExtra(WebActivity.ARG_STRING_LINK)!!.contains("terms?operator=7"))
        assertTrue(top.findViewById<TextView>(R.id.USA_AppVersion).text.isNotBlank())
    }

    @Test
    fun theToolbarLogoOpensTheOperatorInfo() {
        val top = home()
        tap(top, R.id.toolbar_logo_view)
        idle(300)
        // The logo opens the web screen with inline HTML about the operator.
        assertTrue(started(top).getStringExtra(WebActivity.ARG_STRING_HTML)!!.contains("Open daily"))
    }

    @Test
    fun aPushMessageShowsANotificationThatOpensItsLink() {
        // The service is built and created directly, with no Firebase delivery involved.
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        // The gcm.* keys form the notification payload, and link is a plain data key that the
        // notification must carry through.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.notification.title", "News")
            putString("gcm.notification.body", "A new tour")
            putString("gcm.n.e", "1")
            putString("link", "https://lumen.example/news")
        }))
        // single() fails unless the message posted exactly one notification.
        val n = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("News", shadowOf(n).contentTitle)
        // savedIntents.last() is the intent the notification's content intent would launch.
        val open = shadowOf(n.contentIntent).savedIntents.last()
        assertEquals(WebActivity::class.java.name, open.component?.className)
        assertEquals("https://lumen.example/news", open.getStringExtra(WebActivity.ARG_STRING_LINK))
    }
}
