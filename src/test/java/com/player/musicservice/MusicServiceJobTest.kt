/*
 * Robolectric test that drives the music service through MediaBrowserHelper: play, notification,
 * seek, pause, the autoplay queue and stop. The MediaSessionLink shadows route controller calls
 * into the service's own session, which AppStart.bindMusicService must create and bind before
 * connect. After each command the main looper is advanced so that session callbacks and state
 * updates run before the assertions read them.
 */
package com.player.musicservice

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED
import com.player.musicservice.players.Track
import com.player.musicservice.players.toAudioTrackState
import io.belrenix.pop_app_android.AppStart
import io.belrenix.pop_app_android.MediaSessionLink
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [MediaSessionLink.Controller::class, MediaSessionLink.Controls::class])
class MusicServiceJobTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Advances the main looper's clock by ms and runs the posted work that falls due; 300 ms is
     * the wait after a command.
     */
    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A downloaded file, named by its MD5 as the app caches them. */
    private fun track(id: Int, title: String): Track {
        val body = title.toByteArray()
        // Hex of the MD5, zero-padded to 32 digits, so a digest with leading zero bytes still
        // gives a 32-character name.
        val md5 = "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(body)))
        return Track(id, title, File(app.filesDir, "$md5.mp3").apply { writeBytes(body) }.path, "", body.size.toLong(), "")
    }

    @Test
    fun playPauseSeekQueueAndStopWithTheNotification() {
        // Every shadow player reports 60 000 ms duration and no prepare delay, so idling 61 000 ms
        // later runs past the end of track 2.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        AppStart.bindMusicService()
        val media = MediaBrowserHelper(app, MusicService::class.java).apply { connect() }
        idle()
        // Idling 0 ms after the read runs any work that is already due.
        fun state() = media.currentPlaybackState.also { idle(0) }
        media.play(track(1, "Tower"), null)
        idle()
        assertEquals(STATE_PLAYING, state().state)
        val notes = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertTrue(notes.any { it.extras.getCharSequence("android.title") == "Tower" })
        media.seekTo(30000)
        idle()
        media.pause()
        idle()
        assertEquals(STATE_PAUSED, state().state)
        // At least the 30 000 ms seek target; the idle before the pause may have moved it further.
        assertTrue(state().position >= 30000)
        // autoplay queue: the first queued track plays at once, the next one when it ends
        media.autoPlay(track(2, "Square"))
        idle()
        media.autoPlay(track(3, "Hall"))
        idle()
        assertEquals(STATE_PLAYING to 2, state().let { it.state to it.toAudioTrackState().id })
        idle(61000)
        assertEquals(3, state().toAudioTrackState().id)
        media.stop()
        idle()
        assertEquals(STATE_STOPPED, state().state)
    }
}
