/*
 * Builds small .tar.gz archives by hand in a temporary folder and runs Unarchiver on them. The
 * first test checks that folders and files come out with their content and length, and that the
 * archive is deleted when the third argument is true. The second test checks that an entry whose
 * name would land outside the target makes unarchive throw IOException.
 */
package kt.belrenix.common.helpers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.zip.GZIPOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class UnarchiverTest {
    private val dir = Files.createTempDirectory("unarchive").toFile()

    /** A ustar header: name, octal size and type are what a reader needs. */
    private fun tarGz(vararg entries: Pair<String, String?>): File {
        val tar = ByteArrayOutputStream()
        for ((name, text) in entries) {
            val data = text?.toByteArray() ?: ByteArray(0)
            val h = ByteArray(512)
            name.toByteArray().copyInto(h)
            "%011o".format(data.size).toByteArray().copyInto(h, 124)
            // The type flag at offset 156 is '5' for a folder and '0' for a regular file.
            h[156] = (if (text == null) '5' else '0').code.toByte()
            "ustar".toByteArray().copyInto(h, 257)
            tar.write(h)
            tar.write(data)
            // The padding rounds up to the next block. 700 bytes get 324 zero bytes, making 1024,
            // and 0 bytes get no padding.
            tar.write(ByteArray((512 - data.size % 512) % 512))
        }
        // Two zero blocks mark the end of the archive.
        tar.write(ByteArray(1024))
        return File(dir, "pack.tar.gz").apply { GZIPOutputStream(outputStream()).use { it.write(tar.toByteArray()) } }
    }

    @Test
    fun unpacksFilesAndFoldersThenDeletesTheArchive() {
        val archive = tarGz("guide/" to null, "guide/info.html" to "<p>hi</p>", "cover.png" to "x".repeat(700))
        val out = File(dir, "uid")
        // With true, the archive must be gone once unpacking ends.
        Unarchiver(archive, out, true).unarchive()
        assertEquals("<p>hi</p>", File(out, "guide/info.html").readText())
        assertEquals(700L, File(out, "cover.png").length())
        assertFalse(archive.exists())
    }

    @Test(expected = IOException::class)
    fun refusesEntriesLeavingTheTarget() {
        // With false, the archive is kept. The name ../evil.txt would resolve above the "uid"
        // folder, and unarchive must throw instead of writing it.
        Unarchiver(tarGz("../evil.txt" to "x"), File(dir, "uid"), false).unarchive()
    }
}
