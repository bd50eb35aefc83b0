package io.belrenix.pop_app_android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.belrenix.pop_app_android.v2.launchflow.lauch.LaunchActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServers
import java.io.File

/**
 * The app's start here: the stub servers on 127.0.0.1, then the real App and LaunchActivity under
 * Robolectric; the started activities are followed until the screen stays put.
 */
object AppStart {
    /**
     * Every set-up controller is kept, so its activity stays referenced.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    fun servers() {
        // The three URLs go into the properties in this order: api, marketplace, stream.
        val urls = StubServers.start(0, 0)
        System.setProperty("api.url", urls[0])
        System.setProperty("marketplace.url", urls[1])
        System.setProperty("stream.url", urls[2])
    }

    /** A copy of the stub data changed by [edit], its files linked beside it plus [extra] ones; returns its data file. */
    fun stubData(extra: Map<String, ByteArray> = mapOf(), edit: (String) -> String): java.nio.file.Path {
        val dir = java.nio.file.Files.createTempDirectory("stubs").resolve("files")
        val data = java.nio.file.Paths.get("stubs/data").toAbsolutePath()
        java.nio.file.Files.createDirectory(dir)
        // Files are linked, not copied. Extras are written beside them afterwards.
        java.nio.file.Files.list(data.resolve("files")).forEach { java.nio.file.Files.createSymbolicLink(dir.resolve(it.fileName), it) }
        extra.forEach { (name, bytes) -> java.nio.file.Files.write(dir.resolve(name), bytes) }
        // edit gets the whole server-data.json text, and its result is written to data.json next
        // to the files directory.
        return java.nio.file.Files.writeString(dir.resolveSibling("data.json"), edit(java.nio.file.Files.readString(data.resolve("server-data.json"))))
    }

    /** Launches the app (with [intent]'s data, if given) and returns the activity on top when it settles. */
    fun launch(intent: Intent? = null): Activity {
        servers()
        // Rx on its own threads, as in the app (tests built on TestGraph run it in place, and the sandbox keeps that)
        RxJavaPlugins.setIoSchedulerHandler(null)
        RxJavaPlugins.setComputationSchedulerHandler(null)
        RxAndroidPlugins.setMainThreadSchedulerHandler(null)
        // Android installs the manifest's providers before the app runs; Robolectric leaves that to the caller
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty())
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "io.belrenix.pop_app_android.firebaseinitprovider")
        val start = Robolectric.buildActivity(LaunchActivity::class.java, intent)
        // setup takes the activity through create, start and resume.
        controllers += start.setup()
        return settle(start.get())
    }

    /** Lets the app run (main looper and background work) and follows the activities it starts. */
    fun settle(from: Activity, millis: Long = 4000): Activity {
        var top = from
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            Thread.sleep(20)
            // Activities started without a component are not followed.
            val next = shadowOf(top).nextStartedActivity ?: continue
            println("Started: $next")
            val cls = Class.forName((next.component ?: continue).className).asSubclass(Activity::class.java)
            val controller = Robolectric.buildActivity(cls, next)
            controllers += controller.setup()
            top = controller.get()
        }
        return top
    }

    fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // Hidden views and everything under them are skipped, and blank texts are dropped.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // Laid out at 720 by 1280 pixels, whatever the configured screen.
        val w = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY)
        val h = View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY)
        root.measure(w, h)
        root.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Ends the app's background Rx work (an open map checks Bluetooth every 15 s), so none of it reaches the next test's set-up. */
    fun stopBackgroundWork() {
        // Restarting drops work queued on the old thread pools.
        io.reactivex.schedulers.Schedulers.shutdown()
        io.reactivex.schedulers.Schedulers.start()
    }

    /** User lumen logs in, its tour PM_000001 is downloaded light in English through the home view model, its map opens. */
    fun openTour(): Activity {
        // Terms are marked accepted so launch goes straight to the login screen.
        io.belrenix.pop_app_android.storage.prefs.Prefs(RuntimeEnvironment.getApplication()).isTermsPageAccepted = true
        bindMusicService()
        val login = launch()
        login.findViewById<TextView>(R.id.LA_UserNameField).text = "lumen"
        login.findViewById<TextView>(R.id.LA_PasswordField).text = "lumen-2024"
        // Settling between steps lets typed text and each resulting screen take effect.
        settle(login, 400)
        login.findViewById<View>(R.id.LA_LoginButton).performClick()
        val home = settle(login, 3000)
        val vm = androidx.lifecycle.ViewModelProvider(home as androidx.fragment.app.FragmentActivity)[io.belrenix.pop_app_android.v2.homeflow.home.HomeViewModel::class.java]
        vm.choosePopMap("PM_000001")
        settle(home, 1000)
        // Throws when choosePopMap found no map. The first package of that map is used.
        vm.requestDetails(vm.getChosenPopMap()!!, vm.getChosenPopMap()!!.packages.first())
        settle(home, 1500)
        vm.startDownloadingChosenPopmap(false)
        settle(home, 4000)
        vm.openPopMap("PM_000001")
        return settle(home, 4000)
    }

    /** Robolectric binds no service by itself: the music service the players bind to is created and its binder handed over. */
    fun bindMusicService(): com.player.musicservice.MusicService {
        val app = RuntimeEnvironment.getApplication()
        val music = Robolectric.buildService(com.player.musicservice.MusicService::class.java).create().get()
        // The binder comes from an intent with SERVICE_INTERFACE, the action a MediaBrowserCompat
        // binds with.
        shadowOf(app).setComponentNameAndServiceForBindService(android.content.ComponentName(app, com.player.musicservice.MusicService::class.java),
            music.onBind(Intent(androidx.media.MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        // The session is read from the private field mSession, for MediaSessionLink to deliver to.
        MediaSessionLink.session = (com.player.musicservice.MusicService::class.java.getDeclaredField("mSession").apply { isAccessible = true }
            .get(music) as android.support.v4.media.session.MediaSessionCompat).mediaSession as android.media.session.MediaSession
        return music
    }
}
