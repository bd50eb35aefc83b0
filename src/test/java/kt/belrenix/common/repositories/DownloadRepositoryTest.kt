/*
 * Runs DownloadRepository against a local HttpServer on a loopback port chosen by the system. The
 * server serves two byte arrays, answers 404 to every other path and counts requests per path.
 * Downloads for "uid" go into the app's filesDir and emit progress values. The first test checks
 * that progress never drops, ends at 100, and that the files match and isDownloading is false
 * afterwards. The second test checks that a file already on disk under its MD5 name is never
 * requested.
 */
package kt.belrenix.common.repositories

import android.app.Application
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.math.BigInteger
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kt.belrenix.common.models.Downloadable
import kt.belrenix.common.schedulers.SchedulersProvider
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadRepositoryTest {
    private val files = mapOf("/a.mp3" to ByteArray(3000) { 1 }, "/b.png" to ByteArray(1000) { 2 })
    private val hits = ConcurrentHashMap<String, Int>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val body = files[ex.requestURI.path] ?: ByteArray(0)
            // The server may handle requests on several threads, so hits are counted with an
            // atomic merge on a ConcurrentHashMap.
            hits.merge(ex.requestURI.path, 1, Int::plus)
            // An unknown path gets 404 with an empty body. Known paths get 200 and their full
            // bytes.
            ex.sendResponseHeaders(if (body.isEmpty()) 404 else 200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    private val dir = RuntimeEnvironment.getApplication().filesDir
    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    @After
    fun stop() = server.stop(0)

    @Test
    fun progressGrowsWithTheBytesOfAllFilesToOneHundred() {
        // Each item names its URL, the "uid" group, a target under filesDir/uid and its size in
        // bytes.
        val items = files.keys.map { Downloadable(url(it), "uid", File(dir, "uid$it"), files[it]!!.size.toLong()) }
        val repo = DownloadRepository(SchedulersProvider())
        // 4000 is the byte total of both files. The second test passes 1000 and 3000, the sizes of
        // the file it still fetches and the file it keeps.
        val progress = repo.putDownloading("uid", items.toTypedArray(), 4000, 0).test()
            .awaitDone(10, TimeUnit.SECONDS).assertComplete().values().map { it.second }

        // The list equals its own sorted copy only if progress never goes down.
        assertEquals(progress.sorted(), progress)
        assertTrue(progress.first() < 100f)
        assertEquals(100f, progress.last())
        files.forEach { (path, body) -> assertArrayEquals(body, File(dir, "uid$path").readBytes()) }
        assertEquals(false, repo.isDownloading("uid"))
    }

    @Test
    fun aFileWhoseNameHoldsItsMd5IsNotFetchedAgain() {
        val body = files.getValue("/a.mp3")
        // BigInteger(1, …) reads the digest as a positive number, and %032x pads it to 32 hex
        // digits even when it starts with zeros.
        val md5 = "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(body)))
        // The kept file already holds the right bytes under its MD5 name.
        val kept = File(dir, "uid/$md5.mp3").apply { parentFile!!.mkdirs(); writeBytes(body) }
        val items = arrayOf(
            Downloadable(url("/$md5.mp3"), "uid", kept, body.size.toLong()),
            Downloadable(url("/b.png"), "uid", File(dir, "uid/b.png"), 1000)
        )
        DownloadRepository(SchedulersProvider()).putDownloading("uid", items, 1000, 3000).test()
            .awaitDone(10, TimeUnit.SECONDS).assertComplete()

        // The server never saw the MD5-named path, while b.png was fetched exactly once.
        assertNull(hits["/$md5.mp3"])
        assertEquals(1, hits["/b.png"])
    }
}
