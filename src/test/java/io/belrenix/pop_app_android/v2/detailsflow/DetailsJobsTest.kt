package io.belrenix.pop_app_android.v2.detailsflow

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import io.belrenix.pop_app_android.AppStart
import io.belrenix.pop_app_android.MediaSessionLink
import org.robolectric.annotation.Config
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.apputils.IntentHelper
import io.belrenix.pop_app_android.v2.cameraflow.CameraActivity
import io.belrenix.pop_app_android.v2.mapflow.GlobolNavigationViewModel
import io.belrenix.pop_app_android.v2.mapflow.MapActivity
import io.belrenix.pop_app_android.v2.mapflow.MapViewModel
import kt.belrenix.appmodels.mapflow.model.MarkerEnum
import kt.belrenix.common.activity.VideoFullscreenActivity
import kt.belrenix.common.ui.CustomVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaSessionLink.Controller::class, MediaSessionLink.Controls::class])
class DetailsJobsTest {
    private fun details(map: Activity, id: Int, type: MarkerEnum): Activity {
        ((map as FragmentActivity).supportFragmentManager.findFragmentById(R.id.PMA_map_nav_details_host_fragment) as NavHostFragment)
            .navController.navigate(DetailsEmptyFragmentDirections.actionFragmentDetailsEmptyToDetailsFragment("PM_000001", id, type))
        return AppStart.settle(map, 1500)
    }

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    private fun grid(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).adapter!!

    /** Taps cell [pos] of a details grid (the cells are built as the grid would build them). */
    private fun tapCell(a: Activity, id: Int, pos: Int) {
        val rv = a.findViewById<RecyclerView>(id)
        @Suppress("UNCHECKED_CAST") val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        adapter.createViewHolder(rv, adapter.getItemViewType(pos)).also { adapter.bindViewHolder(it, pos) }.itemView.performClick()
    }

    @Test
    fun pointDetailsShowTextsGalleryVideosTicketContactsAndPlayAudio() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        val map = AppStart.openTour()
        val d = details(map, 1003, MarkerEnum.POINT)
        assertTrue(AppStart.texts(d).containsAll(listOf("Old square", "Market square since 1500.", "Buy ticket")))
        assertEquals(2, grid(d, R.id.galleryRecyclerView).itemCount)
        assertEquals(1, grid(d, R.id.videoRecyclerView).itemCount)
        click(d, R.id.buy_ticket)
        assertTrue(shadowOf(d).nextStartedActivity.getStringExtra("ARG_STRING_LINK")!!.contains("/files/info_"))
        // the details audio player: play, seek, pause
        val player = d.findViewById<View>(R.id.playerExpandedFull)
        click(d, R.id.play)
        AppStart.settle(d, 1500)
        assertTrue(player.isShown)
        val seek = d.findViewById<SeekBar>(R.id.audio_seekbar)
        assertEquals(60000, seek.max)
        seek.progress = 30000
        (SeekBar::class.java.getDeclaredField("mOnSeekBarChangeListener").apply { isAccessible = true }.get(seek)
            as SeekBar.OnSeekBarChangeListener).onStopTrackingTouch(seek)
        click(d, R.id.audio_play_pause)
        AppStart.settle(d, 1500)
        assertFalse(player.isShown)
        assertTrue(seek.progress >= 30000)
        // a star point's contacts: web page, phone, mail
        val s = details(d, 301, MarkerEnum.STAR_POINT)
        assertTrue(AppStart.texts(s).containsAll(listOf("Museum café", "+33 4 00 00 00 00", "cafe@lumen.example")))
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val dialer = ComponentName("dialer", "Dial")
        pm.addActivityIfNotPresent(dialer)
        pm.addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_DIAL).apply { addDataScheme("tel") })
        click(s, R.id.contactPhone)
        assertEquals("tel:+33 4 00 00 00 00", shadowOf(s).nextStartedActivity.data.toString())
        click(s, R.id.contactWebsite)
        assertTrue(shadowOf(s).nextStartedActivity.getStringExtra("ARG_STRING_LINK")!!.contains("/files/info_"))
    }

    @Test
    fun aDetailsVideoPlaysFullscreenAndPauses() {
        val d = details(AppStart.openTour(), 1003, MarkerEnum.POINT)
        tapCell(d, R.id.videoRecyclerView, 0)
        val video = AppStart.settle(d, 1000)
        assertTrue(video is VideoFullscreenActivity)
        val view = shadowOf(video.findViewById<CustomVideoView>(R.id.videoView))
        assertTrue(view.videoPath.endsWith("clip.mp4"))
        assertEquals(ShadowVideoView.START, view.currentVideoState)
        video.findViewById<CustomVideoView>(R.id.videoView).pause()
        assertEquals(ShadowVideoView.PAUSE, view.currentVideoState)
    }

    @Test
    fun outdoorRouteFromMyPositionToAPoint() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val map = AppStart.openTour()
        ViewModelProvider(map as FragmentActivity)[MapViewModel::class.java].changeMapLevel(1)
        AppStart.settle(map, 1500)
        val lm = shadowOf(map.getSystemService(LocationManager::class.java))
        var t = System.currentTimeMillis()
        fun fix(lat: Double, lng: Double) {
            lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; accuracy = 5f; time = t; speed = 1f })
            t += 6000
            AppStart.settle(map, 500)
        }
        fix(45.764, 4.8357)
        val d = details(map, 1004, MarkerEnum.POINT)
        click(d, R.id.navigatemebutton)
        AppStart.settle(map, 1500)
        val nav = ViewModelProvider(map)[GlobolNavigationViewModel::class.java]
        val info = nav.navigationInfo.value
        assertNotNull(info)
        println(AppStart.texts(map))
        click(map, R.id.navigationModeView)
        click(map, R.id.navigationStartButton)
        AppStart.settle(map, 500)
        assertTrue(map.findViewById<View>(R.id.navigationStopButton).isShown)
        fix(45.7652, 4.8368)
        println(AppStart.texts(map))
        println(map.findViewById<TextView>(R.id.navigationStartPointView).text)
        click(map, R.id.navigationStopButton)
        AppStart.settle(map, 500)
        assertFalse(map.findViewById<View>(R.id.navigationStopButton).isShown)
    }

    @Test
    fun aPhotoIsNamedSavedAsAPersonalPointSharedAndRecognised() {
        val map = AppStart.openTour()
        IntentHelper.openCamera(map, "PM_000001")
        val cam = AppStart.settle(map, 1500)
        assertTrue(cam is CameraActivity)
        println(AppStart.texts(cam))
        click(cam, R.id.camera_capture_button)
        AppStart.settle(cam, 500)
        cam.findViewById<EditText>(R.id.Label_PhotoEditName).setText("My bench")
        AppStart.settle(cam, 800)
        click(cam, R.id.buttonShare)
        AppStart.settle(cam, 300)
        val share = shadowOf(cam).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        click(cam, R.id.Label_PhotoApprove)
        AppStart.settle(cam, 800)
        assertEquals(341, shadowOf(cam).resultCode)
        println(AppStart.texts(map))
    }
}
