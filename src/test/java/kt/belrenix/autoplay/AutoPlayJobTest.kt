package kt.belrenix.autoplay

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.support.v4.media.session.PlaybackStateCompat
import com.player.musicservice.MediaBrowserHelper
import com.player.musicservice.MusicService
import com.player.musicservice.players.toAudioTrackState
import io.belrenix.pop_app_android.AppStart
import io.belrenix.pop_app_android.MediaSessionLink
import org.robolectric.annotation.Config
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.Region
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaSessionLink.Controller::class, MediaSessionLink.Controls::class])
class AutoPlayJobTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun nearAPointOrItsBeaconItsAudioPlaysUntilStopped() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val map = AppStart.openTour()
        val media = MediaBrowserHelper(app, MusicService::class.java).apply { connect() }
        fun service(level: Int): AutoPlayService {
            AutoPlayService.startAutoPlay(app, "PM_000001", level)
            val s = Robolectric.buildService(AutoPlayService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
            AppStart.settle(map, 1000)
            return s
        }
        fun playing() = media.currentPlaybackState.let { it.state to it.toAudioTrackState().id }
        // GPS on the outdoor level: a fix at the old square plays it
        val gps = service(12)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER)
            .apply { latitude = 45.7652; longitude = 4.8368; accuracy = 5f; time = System.currentTimeMillis() })
        AppStart.settle(map, 1500)
        assertEquals(PlaybackStateCompat.STATE_PLAYING to 1003, playing())
        val notes = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertTrue(notes.allNotifications.any { "Old square" in it.extras.getCharSequence("android.text").toString() })
        gps.onStartCommand(Intent(app, AutoPlayService::class.java).setAction(AutoPlayService.ACTION_STOP_UPDATES), 0, 2)
        AppStart.settle(map, 500)
        assertTrue(shadowOf(gps).isStoppedBySelf)
        assertTrue(PlaybackStateCompat.STATE_PLAYING != playing().first)
        // beacons on the indoor level: the desk's beacon plays the desk
        service(11)
        BeaconManager.getInstanceForApplication(app).rangingNotifiers.forEach {
            it.didRangeBeaconsInRegion(listOf(Beacon.Builder().setId1("f7826da6-4fa2-4e98-8024-bc5b71e0893e").setId2("1")
                .setId3("1002").setRssi(-60).build()), Region("r", null, null, null))
        }
        AppStart.settle(map, 1500)
        assertEquals(PlaybackStateCompat.STATE_PLAYING to 1002, playing())
    }
}
