/*
 * Drives a tour's details screen end to end under Robolectric. Each test opens the tour through
 * AppStart, navigates the details host to a point or star point, and checks what the screen shows
 * and which activity or player state each tap leads to. The helpers follow one pattern: act on a
 * view, then run the main looper and background threads (AppStart.settle, or a looper-and-sleep
 * loop) before asserting. Positions come from shadowed LocationManager providers, which gpsOn must
 * enable before fix feeds them. The @After hook stops the app's background work so it cannot run
 * on into the next test.
 */
package io.belrenix.pop_app_android.v2.detailsflow

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import io.belrenix.pop_app_android.AppStart
import io.belrenix.pop_app_android.MediaSessionLink
import org.robolectric.annotation.Config
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.apputils.IntentHelper
import io.belrenix.pop_app_android.v2.cameraflow.CameraActivity
import io.belrenix.pop_app_android.v2.mapflow.MapActivity
import io.belrenix.pop_app_android.v2.mapflow.MapViewModel
import io.syvefen.popguidecameratf.fragments.TensorFlowCameraxFragment
import stubs.camera.StandInCamera
import kt.belrenix.appmodels.mapflow.model.MarkerEnum
import kt.belrenix.common.activity.VideoFullscreenActivity
import kt.belrenix.common.ui.CustomVideoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowVideoView

/**
 * Installs the two MediaSessionLink classes as shadows for every test in this class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaSessionLink.Controller::class, MediaSessionLink.Controls::class])
class DetailsJobsTest {
    @After
    fun stopBackgroundWork() = AppStart.stopBackgroundWork()

    /**
     * Navigates the details nav host from the empty details fragment to marker id of the given
     * type in tour PM_000001. It returns the activity that AppStart.settle reports after up to
     * 1500 ms of work. The casts fail the test if map is not a FragmentActivity or the host
     * fragment is absent.
     */
    private fun details(map: Activity, id: Int, type: MarkerEnum): Activity {
        ((map as FragmentActivity).supportFragmentManager.findFragmentById(R.id.PMA_map_nav_details_host_fragment) as NavHostFragment)
            .navController.navigate(DetailsEmptyFragmentDirections.actionFragmentDetailsEmptyToDetailsFragment("PM_000001", id, type))
        return AppStart.settle(map, 1500)
    }

    /** The activity [a] starts next, waited for (the app works on background threads too). */
    private fun started(a: Activity): Intent {
        // Polls up to 40 times, 50 ms apart, so about 2 s of real time, and returns the first
        // recorded start. The main looper is idled between polls so that starts posted by
        // background work get to run.
        repeat(40) { shadowOf(a).nextStartedActivity?.let { return it }; Thread.sleep(50); shadowOf(android.os.Looper.getMainLooper()).idle() }
        // Reached only when all 40 polls found no started activity, failing the test.
        error("nothing started")
    }

    /** The visitor lets the app use the location and has GPS on. */
    private fun gpsOn() {
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted so the app's location permission checks pass.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        // Enabling the GPS and fused providers on the shadow lets fix() deliver the same position
        // through either one.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        lm.setProviderEnabled(LocationManager.FUSED_PROVIDER, true)
    }

    /** A position fix from the device's location providers. */
    private fun fix(lat: Double, lng: Double, time: Long = System.currentTimeMillis()) =
        listOf(LocationManager.GPS_PROVIDER, LocationManager.FUSED_PROVIDER).forEach {
            // Each simulated Location gets accuracy 5, speed 1 and elapsedRealtimeNanos = time ×
            // 1,000,000. A fix at t + 6000 is therefore 6,000,000,000 ns after one at t, so
            // wall-clock and elapsed-realtime stamps move forward together.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).simulateLocation(Location(it)
                .apply { latitude = lat; longitude = lng; accuracy = 5f; this.time = time; elapsedRealtimeNanos = time * 1000000; speed = 1f })
        }

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /**
     * The !! fails the test if the grid has no adapter yet, that is, if the details data has not
     * been bound.
     */
    private fun grid(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).adapter!!

    /** Taps cell [pos] of a details grid (the cells are built as the grid would build them). */
    private fun tapCell(a: Activity, id: Int, pos: Int) {
        // Without measure and layout the RecyclerView attaches no cells, so the holder is created
        // and bound by hand. The click then reaches whatever listener bindViewHolder set on the
        // item view.
        val rv = a.findViewById<RecyclerView>(id)
        // The unchecked cast lets createViewHolder and bindViewHolder accept a plain ViewHolder
        // whatever the adapter's own holder type is.
        @Suppress("UNCHECKED_CAST") val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        adapter.createViewHolder(rv, adapter.getItemViewType(pos)).also { adapter.bindViewHolder(it, pos) }.itemView.performClick()
    }

    @Test
    fun pointDetailsShowTextsGalleryVideosTicketAndContacts() {
        // Every media source reports a 60000 ms duration and no preparation delay, so seeking to
        // 30000 lands in the middle of the track.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        val map = AppStart.openTour()
        val d = details(map, 1003, MarkerEnum.POINT)
        // Texts are joined with | so that each expected phrase can be searched for in one string.
        val texts = AppStart.texts(d).joinToString("|")
        listOf("Old square", "Market square since 1500.", "Buy ticket").forEach { assertTrue(it, it in texts) }
        assertEquals(2, grid(d, R.id.galleryRecyclerView).itemCount)
        assertEquals(1, grid(d, R.id.videoRecyclerView).itemCount)
        click(d, R.id.buy_ticket)
        // the web screen gets the ticket page from the API's server
        val link = shadowOf(d).nextStartedActivity.getStringExtra("ARG_STRING_LINK")!!
        assertTrue(link, link.startsWith(java.net.URI(System.getProperty("api.url")).resolve("/files/").toString()))
        // Reads the link over a real URL connection, so the server behind api.url must be running
        // during the test.
        assertTrue(java.net.URL(link).readText().contains("Open daily"))
        // the audio player: play, pause, seek (as its seek bar does); small clock steps and a pause before the
        // player's progress animation starts, which would run the clock on to the track's end
        val vm = ((map as FragmentActivity).supportFragmentManager.findFragmentById(R.id.PMA_map_nav_details_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as DetailsFragment).getViewModel() as DetailsViewModel
        // Checks done up to 200 times. Each failed check advances the main looper by 20 ms and
        // sleeps 20 ms, so this waits about 4 s at most. Once done is true, the remaining rounds
        // do nothing. It never fails by itself; the assert after it reports a timeout.
        fun until(done: () -> Boolean) = repeat(200) { if (!done()) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(20) } }
        click(d, R.id.play)
        until { vm.audioLiveData.value?.isPlaying == true }
        assertTrue(vm.audioLiveData.value!!.isPlaying)
        // The pause button sits inside the expandable play view, so it is looked up there rather
        // than from the activity root.
        d.findViewById<View>(R.id.expandablePlayView).findViewById<View>(R.id.audio_play_pause).performClick()
        until { vm.audioLiveData.value?.isPlaying == false }
        assertFalse(vm.audioLiveData.value!!.isPlaying)
        // Seeks through the view model directly; the progress is in milliseconds of the 60000 ms
        // track.
        vm.seekTo(30000)
        until { vm.audioLiveData.value!!.progress == 30000 }
        assertTrue(vm.audioLiveData.value!!.run { !isPlaying && progress == 30000 })
        // a star point's contacts: web page, phone, mail
        val s = details(d, 301, MarkerEnum.STAR_POINT)
        val contacts = AppStart.texts(s).joinToString("|")
        listOf("Museum café", "+33 4 00 00 00 00", "cafe@lumen.example").forEach { assertTrue(it, it in contacts) }
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // ACTION_DIAL only resolves if some activity claims it, so a ResolveInfo for this exact
        // tel: URI is registered before the phone contact is tapped.
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:+33 4 00 00 00 00")),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "dialer"; name = "Dial" } })
        click(s, R.id.contactPhone)
        // The dial intent carries the number unchanged, spaces included.
        assertEquals("tel:+33 4 00 00 00 00", shadowOf(s).nextStartedActivity.data.toString())
        click(s, R.id.contactWebsite)
        assertTrue(shadowOf(s).nextStartedActivity.getStringExtra("ARG_STRING_LINK")!!.contains("/files/info_"))
    }

    @Test
    fun aDetailsVideoPlaysFullscreenAndPauses() {
        val d = details(AppStart.openTour(), 1003, MarkerEnum.POINT)
        // tapCell builds and binds the first video cell itself, because the grid has not laid it
        // out.
        tapCell(d, R.id.videoRecyclerView, 0)
        // settle returns the activity now on top, which must be the fullscreen video activity.
        val video = AppStart.settle(d, 1000)
        assertTrue(video is VideoFullscreenActivity)
        val view = shadowOf(video.findViewById<CustomVideoView>(R.id.videoView))
        assertTrue(view.videoPath.contains("clip"))
        // START means the shadowed view has had start() called on it; pause() then moves it to
        // PAUSE.
        assertEquals(ShadowVideoView.START, view.currentVideoState)
        video.findViewById<CustomVideoView>(R.id.videoView).pause()
        assertEquals(ShadowVideoView.PAUSE, view.currentVideoState)
    }

    @Test
    fun outdoorRouteFromMyPositionToAPointByCarOrOnFoot() {
        // Permissions and providers are set before the tour opens, so the map can receive the
        // fixes sent below.
        gpsOn()
        val map = AppStart.openTour()
        // the levels button, then the outdoor level (the first row)
        click(map, R.id.pop_map_action_multi_button_route_view)
        AppStart.settle(map, 500)
        val rows = map.findViewById<View>(R.id.PMA_BottomSheet_LevelsView).findViewById<RecyclerView>(R.id.list)
        // Measuring and laying the list out at 720×800 px creates its rows. Without this,
        // findViewHolderForAdapterPosition returns null and the !! fails.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 720, 800)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppStart.settle(map, 2500)
        // One base time is reused, so the second fix is exactly 6000 ms after the first.
        val t = System.currentTimeMillis()
        fix(45.764, 4.8357, t)
        AppStart.settle(map, 500)
        click(details(map, 1004, MarkerEnum.POINT), R.id.navigatemebutton)
        AppStart.settle(map, 1000)
        fun text(id: Int) = map.findViewById<TextView>(id).text.toString()
        assertEquals("Clock tower", text(R.id.navigationDestPointView))
        val walk = text(R.id.navigationDistanceView) to text(R.id.navigationDurationView)
        // Switching the travel mode must keep the route distance and change the duration. Only
        // inequality is checked, not which mode is faster.
        click(map, R.id.navigationModeView)
        AppStart.settle(map, 1000)
        assertEquals(walk.first, text(R.id.navigationDistanceView))
        assertNotEquals(walk.second, text(R.id.navigationDurationView))
        click(map, R.id.navigationStartButton)
        AppStart.settle(map, 300)
        assertTrue(map.findViewById<View>(R.id.navigationStopButton).isShown)
        // three quarters along the (straight) route to the tower (45.7661, 4.8385) the next instruction shows
        fix(45.7656, 4.8378, t + 6000)
        // The arrival text is read from the start-point view of the navigation panel.
        AppStart.settle(map, 300)
        assertEquals("You have arrived at your destination.", text(R.id.navigationStartPointView))
        click(map, R.id.navigationStopButton)
        AppStart.settle(map, 300)
        // Stopping swaps the buttons back: start is shown again and stop is hidden.
        assertTrue(map.findViewById<View>(R.id.navigationStartButton).isShown && !map.findViewById<View>(R.id.navigationStopButton).isShown)
    }

    @Test
    fun recognitionNamesWhatTheCameraSeesAPhotoIsNamedSavedAsAPersonalPointAndShared() {
        gpsOn()
        val map = AppStart.openTour()
        IntentHelper.openCamera(map, "PM_000001")
        val cam = AppStart.settle(map, 500)
        assertTrue(cam is CameraActivity)
        // recognition as the activity sets it up for a tour with a model (this build's tours have none): the
        // interpreter's stand-in model knows red and blue; the lens sees blue
        val model = java.io.File(cam.filesDir, "model.tflite").apply { writeText("1 0 0\n0 0 1\n") }
        // Every frame the camera scene supplies is a 64×64 bitmap filled with solid blue.
        StandInCamera.scene = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // Labels are given in class order, so the blue scene should be named by the second label.
        TensorFlowCameraxFragment.updateTfSettings(cam, true, model, listOf("cappella gregoriana", "altare papa pio"), true)
        AppStart.settle(cam, 1500)
        assertEquals("altare papa pio", cam.findViewById<TextView>(R.id.camera_tf_label).text.toString())
        // The position is fixed before capture so the photo gets these coordinates, which the
        // saved point must then carry.
        fix(45.765, 4.837)
        AppStart.settle(cam, 500)
        click(cam, R.id.camera_capture_button)
        AppStart.settle(cam, 500)
        cam.findViewById<EditText>(R.id.Label_PhotoEditName).setText("My bench")
        // Settling after setText lets the new name be taken up before sharing.
        AppStart.settle(cam, 800)
        click(cam, R.id.buttonShare)
        // started() polls, since the chooser may be started from background work.
        val share = started(cam)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        click(cam, R.id.Label_PhotoApprove)
        AppStart.settle(cam, 800)
        // The camera must finish with result code 341. The map is then handed that result by hand
        // through receiveResult, with a request intent for CameraActivity.
        assertEquals(341, shadowOf(cam).resultCode)
        shadowOf(map).receiveResult(Intent(map, CameraActivity::class.java), 341, shadowOf(cam).resultIntent)
        AppStart.settle(map, 1500)
        // Reads the user points straight from the database; single() fails unless exactly one
        // point was saved.
        val poi = io.belrenix.pop_app_android.repositories.UsersRepository(io.belrenix.pop_app_android.storage.database.DatabaseProvider()).getUserPoi().single()
        assertEquals(listOf("My bench", 45.765, 4.837), listOf(poi.name, poi.lat, poi.lng))
        // The id in the result intent must match the stored row; 0 is the fallback if the extra is
        // absent.
        assertEquals(poi.id, shadowOf(cam).resultIntent.getIntExtra("arg_user_point_id", 0))
    }
}
