/*
 * Checks that AudioTrackPlayer plays a cached file straight from disk when the file's name holds
 * the MD5 of its bytes, and otherwise streams from the URL while filling the cache file; a third
 * test checks that stopping the track ends that download. A local HttpServer answers every path
 * with a fixed 6000-byte body and counts those requests in hits. Its /slow path sends 1000
 * zero-filled chunks of 4 KB over about five seconds. play reads the player's private mMediaPlayer
 * by reflection, so the Robolectric shadow's data source can be compared with the cache path.
 */
package com.player.musicservice.players

import android.app.Application
import android.media.MediaPlayer
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.math.BigInteger
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioTrackPlayerTest {
    /**
     * Byte i holds i truncated to a byte, so values wrap every 256; the first test hashes this
     * same content to name its cache file.
     */
    private val body = ByteArray(6000) { it.toByte() }
    /**
     * Only the "/" context increments this, so downloads from /slow are not counted.
     */
    private val hits = AtomicInteger()
    /**
     * Port 0 lets the OS pick a free port, which play reads back from server.address. The server
     * starts when the test instance is built and is stopped in stop.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            hits.incrementAndGet()
            // The declared length equals the body size, matching the length play passes in its
            // Track.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        // 1000 chunks of 4 KB, one each 5 ms
        createContext("/slow") { ex ->
            ex.sendResponseHeaders(200, 4096L * 1000)
            // Each chunk is flushed, then the handler sleeps 5 ms, so a reader sees the file grow
            // slowly instead of arriving all at once.
            ex.responseBody.use { out -> repeat(1000) { out.write(ByteArray(4096)); out.flush(); Thread.sleep(5) } }
        }
        start()
    }
    private val dir = RuntimeEnvironment.getApplication().filesDir

    @Before
    fun mediaInfo() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }

    @After
    fun stop() = server.stop(0)

    /**
     * Builds a player with an empty callback and plays a Track that pairs the cache path with the
     * server URL and the body's length. It then returns the MediaPlayer the player set up, whose
     * shadow shows what was opened.
     */
    private fun play(cache: File): MediaPlayer {
        val player = AudioTrackPlayer(RuntimeEnvironment.getApplication()) { }
        player.play(Track(1, "Tower", cache.path, "http://127.0.0.1:${server.address.port}/tower.mp3", body.size.toLong(), ""))
        return AudioTrackPlayer::class.java.getDeclaredField("mMediaPlayer").apply { isAccessible = true }.get(player) as MediaPlayer
    }

    @Test
    fun aCachedFileWhoseNameHoldsItsMd5IsPlayedFromDisk() {
        // "%032x" zero-pads the unsigned digest to 32 hex digits, so a digest whose leading bytes
        // are zero still gives a full-length name.
        val md5 = "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(body)))
        val cache = File(dir, "$md5.mp3").apply { writeBytes(body) }
        assertEquals(DataSource.toDataSource(cache.path), shadowOf(play(cache)).dataSource)
        // No request reached the server, so the cached file was used without any download.
        assertEquals(0, hits.get())
    }

    @Test
    fun otherwiseTheUrlIsStreamedAndCached() {
        val cache = File(dir, "tower.mp3")
        // The data source is not the local file, so playback went to the URL.
        assertNotEquals(DataSource.toDataSource(cache.path), shadowOf(play(cache)).dataSource)
        val end = System.currentTimeMillis() + 5000
        // The cache fills in the background: this polls every 20 ms until it holds the whole body,
        // or until 5 s have passed.
        while (cache.length() < body.size && System.currentTimeMillis() < end) Thread.sleep(20)
        assertArrayEquals(body, cache.readBytes())
        // Playback and caching were done with a single request.
        assertEquals(1, hits.get())
    }

    @Test
    fun stoppingTheTrackStopsItsDownload() {
        val cache = File(dir, "slow.mp3")
        val player = AudioTrackPlayer(RuntimeEnvironment.getApplication()) { }
        player.play(Track(1, "Tower", cache.path, "http://127.0.0.1:${server.address.port}/slow", 4096L * 1000, ""))
        val end = System.currentTimeMillis() + 5000
        // Waits for the first bytes on disk, so the stop comes while the download is still
        // running.
        while (cache.length() == 0L && System.currentTimeMillis() < end) Thread.sleep(5)
        player.stop()
        // Leaves the download time to react to the stop before the size is sampled.
        Thread.sleep(300)
        val stopped = cache.length()
        Thread.sleep(500)
        // The size stayed the same for another 500 ms, so nothing more was written.
        assertEquals(stopped, cache.length())
        // The file is smaller than the 4096 × 1000 bytes the server would have sent.
        assertTrue(stopped < 4096L * 1000)
    }
}
