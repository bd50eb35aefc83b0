/*
 * Runs auto play end to end on tour "PM_000001". The test opens the tour through AppStart,
 * connects a media browser to MusicService and builds AutoPlayService by hand. The indoor level 11
 * is driven by a ranged beacon and the outdoor level 12 by a GPS location. Each step feeds input
 * through Robolectric shadows and settles the map for some milliseconds. It then checks the track
 * id in the playback state and the notification text. A stop action must make the service stop
 * itself and drop the notification, and @After stops background work so none of it leaks into
 * other tests.
 */
package kt.belrenix.autoplay

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import com.player.musicservice.MediaBrowserHelper
import com.player.musicservice.MusicService
import com.player.musicservice.players.toAudioTrackState
import io.belrenix.pop_app_android.AppStart
import io.belrenix.pop_app_android.MediaSessionLink
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.Region
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaSessionLink.Controller::class, MediaSessionLink.Controls::class])
class AutoPlayJobTest {
    @After
    fun stopBackgroundWork() = AppStart.stopBackgroundWork()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun nearAPointOrItsBeaconItsAudioPlaysWithTheNotificationUntilStopped() {
        // Every media file reports 60000 ms of length, so a track can prepare and is still playing
        // when the test checks it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        // Location permissions and an enabled Bluetooth adapter are granted up front, because
        // level 11 relies on beacon ranging and level 12 on GPS.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val map = AppStart.openTour()
        val media = MediaBrowserHelper(app, MusicService::class.java).apply { connect() }
        val service = Robolectric.buildService(AutoPlayService::class.java).create().get()
        // Under Robolectric, startAutoPlay only records an intent, so start() hands that intent to
        // the service itself, using the level as the start id, and lets the map settle for 1 s.
        fun start(level: Int) {
            AutoPlayService.startAutoPlay(app, "PM_000001", level)
            // the map's own start/stop calls queue up before this one: the last started intent is ours
            service.onStartCommand(generateSequence { shadowOf(app).nextStartedService }.last(), 0, level)
            AppStart.settle(map, 1000)
        }
        // Pairs the playback state with the current track's id. Only the id, the second value, is
        // asserted.
        fun playing() = media.currentPlaybackState.let { it?.state to it.toAudioTrackState().id }
        val notes = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // beacons on the indoor level: the desk's beacon plays the desk
        start(11)
        // Every ranging notifier receives one beacon with third id 1002 at -60 dBm, and the track
        // expected afterwards has that same id.
        BeaconManager.getInstanceForApplication(app).rangingNotifiers.forEach {
            it.didRangeBeaconsInRegion(listOf(Beacon.Builder().setId1("f7826da6-4fa2-4e98-8024-bc5b71e0893e").setId2("1")
                .setId3("1002").setRssi(-60).build()), Region("r", null, null, null))
        }
        AppStart.settle(map, 1500)
        assertEquals(1002, playing().second)
        // The notification's android.text extra must name the playing point.
        assertTrue(notes.allNotifications.any { "Ticket desk" in it.extras.getCharSequence("android.text").toString() })
        // GPS on the outdoor level: a fix inside the old square's radius plays the square
        start(12)
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // GPS is enabled and the map settled before the location is simulated, so the service has
        // had time to register for updates that the simulated location can reach.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        AppStart.settle(map, 1500)
        // A 5 m accuracy is given together with the position inside the square's radius.
        lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.76521; longitude = 4.83681; accuracy = 5f })
        AppStart.settle(map, 1500)
        assertEquals(1003, playing().second)
        assertTrue(notes.allNotifications.any { "Old square" in it.extras.getCharSequence("android.text").toString() })
        // The stop action is delivered the same way as the start intents, with start id 3.
        service.onStartCommand(Intent(app, AutoPlayService::class.java).setAction(AutoPlayService.ACTION_STOP_UPDATES), 0, 3)
        AppStart.settle(map, 500)
        assertTrue(shadowOf(service).isStoppedBySelf)
        // After stopping, no notification may still name the square.
        assertTrue(notes.allNotifications.none { "Old square" in it.extras.getCharSequence("android.text").toString() })
    }
}
