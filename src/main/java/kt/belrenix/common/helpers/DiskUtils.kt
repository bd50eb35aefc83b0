package kt.belrenix.common.helpers

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.nio.charset.Charset

/**
 * Stateless file helpers. Most calls swallow failure rather than throw, so callers must check
 * results themselves.
 */
object DiskUtils {
    fun fileExists(filePath: String): Boolean {
        // An empty path is treated as absent rather than resolved against the working directory.
        return if (filePath.isNotEmpty()) File(filePath).exists() else false
    }
    
    fun deleteFile(filePath: String) {
        if (filePath.isNotEmpty()) {
            val file = File(filePath)
            // If exists, delete
            if (file.exists()) {
                // The result of delete() is ignored, and a non-empty directory is left in place.
                file.delete()
            }
        }
    }
    
    // Do not delete the 'directory' parameter but just all files / folders inside this folder
    fun clearDirectory(directory: File) {
        if (directory.isDirectory()) {
            // listFiles() returns null when the directory cannot be read, which this loop does not
            // guard against.
            for (subFile in directory.listFiles()) {
                deleteRecursive(subFile)
            }
        }
    }
    
    /**
     * Delete a File.
     * If target file represents a Folder then delete all recursively all files inside this folder.
     */
    fun deleteRecursive(fileOrDirectory: File) {
        // Children are deleted first because File.delete() fails on a directory that still has
        // entries.
        if (fileOrDirectory.isDirectory()) {
            for (subFile in fileOrDirectory.listFiles()) {
                deleteRecursive(subFile)
            }
        }
        
        // A failed delete is silent, so the tree may be left partly removed.
        fileOrDirectory.delete()
    }
    
    fun fileExists(file: File?): Boolean {
        return file != null && file.exists()
    }
    
    /**
     * Write a line of text to a file, creating it if needed
     */
    fun writeToFile(file: File?, s: String, append: Boolean) {
        // Any IOException is swallowed, so a failed write leaves no trace for the caller.
        try {
            if (file != null && !file.exists()) {
                file.createNewFile()
            }

            // A null file reaches FileWriter here and throws NullPointerException, which the
            // IOException catch does not handle.
            val writer = BufferedWriter(FileWriter(file, append))
            writer.append(s)
            // Each call ends the text with the platform line separator.
            writer.newLine()
            writer.close()
        } catch (e: IOException) {
        }

    }
    
    /**
     * Read a text file
     */
    @Throws(IOException::class)
    fun readFile(file: File): String {
        // Uses the device default charset, so files written under a different encoding may decode
        // wrongly.
        val charset = Charset.defaultCharset()
        return file.readText(charset)
    }
}
