/*
 * Walks the gzip-decompressed stream in 512-byte tar blocks: each header yields an octal size, a
 * type flag and a name, then directories are created, regular files copied under dest, and the
 * data of any other entry type skipped. A GNU 'L' entry supplies the full name of the entry that
 * follows it. target resolves each name to a canonical path inside dest and throws for anything
 * outside.
 */
package kt.belrenix.common.helpers

import java.io.DataInputStream
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.util.zip.GZIPInputStream

/**
 * Unpacks a package archive (`<uid>.tar.gz`, ustar/GNU tar) into dest, then deletes the archive if
 * asked. Entries that would land outside dest are refused.
 */
class Unarchiver(private val archive: File, private val dest: File, private val deleteArchive: Boolean) {

    fun unarchive() {
        val root = dest.canonicalFile.also { it.mkdirs() }
        DataInputStream(GZIPInputStream(archive.inputStream().buffered())).use { tar ->
            val header = ByteArray(512)
            var longName: String? = null
            while (true) {
                try { tar.readFully(header) } catch (e: EOFException) { break }
                // An all-zero block marks the end of the archive.
                if (header.all { it == 0.toByte() }) break
                // Octal text: '00000001750' gives 1000 bytes; an empty field counts as 0.
                val size = field(header, 124, 12).trim().ifEmpty { "0" }.toLong(8)
                val type = header[156].toInt().toChar()
                val prefix = field(header, 345, 155)
                val name = longName ?: (if (prefix.isEmpty()) "" else "$prefix/") + field(header, 0, 100)
                longName = null
                when (type) {
                    'L' -> longName = String(ByteArray(size.toInt()).also { tar.readFully(it) }).trimEnd('\u0000')
                    '5' -> target(root, name).mkdirs()
                    '0', '\u0000' -> target(root, name).apply { parentFile?.mkdirs() }.outputStream().use { out ->
                        val buf = ByteArray(8192)
                        var left = size
                        while (left > 0) {
                            val n = tar.read(buf, 0, minOf(left, 8192L).toInt())
                            if (n < 0) throw EOFException()
                            out.write(buf, 0, n)
                            left -= n
                        }
                    }
                }
                // Entries whose data was read skip only the padding, others skip their data too: a
                // 1000-byte file leaves (512 - 488) % 512 = 24 bytes.
                val rest = (if (type == 'L' || type == '0' || type == '\u0000') 0 else size) + (512 - size % 512) % 512
                tar.readFully(ByteArray(rest.toInt()))
            }
        }
        // Only reached when unpacking finished without an exception.
        if (deleteArchive) archive.delete()
    }

    private fun field(h: ByteArray, from: Int, len: Int) =
        String(h, from, len, Charsets.UTF_8).substringBefore('\u0000')

    private fun target(root: File, name: String): File {
        val f = File(root, name).canonicalFile
        // The added separator stops a sibling such as dest2 from passing as inside dest.
        if (f != root && !f.path.startsWith(root.path + File.separator)) throw IOException("Entry outside target: $name")
        return f
    }
}
