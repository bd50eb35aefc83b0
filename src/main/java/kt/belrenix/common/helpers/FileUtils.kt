/*
 * Checks whether files exist or hold data, given as paths or File objects. It also deletes a set
 * of files, throwing IOException at the first existing file that cannot be removed.
 */
package kt.belrenix.common.helpers

import java.io.File
import java.io.IOException

object FileUtils {
    /**
     * Paths become File objects and are checked by allFilesExists, so an empty array yields true.
     */
    fun allPathsExists(list: Array<String>): Boolean {
        val filesFiles = list.map { filePath -> File(filePath) }.toTypedArray()
        
        return allFilesExists(filesFiles)
    }
    
    fun allFilesExists(list: Array<File>): Boolean {
        for (file in list) {
            if (!exists(file)) {
                return false
            }
        }
        
        return true
    }
    
    fun exists(file: File?): Boolean {
        return file != null && file.exists()
    }
    
    fun hasAny(list: Array<File>): Boolean {
        return list.any { file -> exists(file) }
    }
    
    @Throws(IOException::class)
    fun deleteAllIfExists(files: Array<File>) {
        // Missing files are skipped, and files deleted before a failure stay deleted.
        for (file in files) {
            if (file.exists()) {
                if (!file.delete()) {
                    throw IOException("Failed to delete file: ${file.absolutePath}")
                }
            }
        }
    }
    
    /**
     * A zero-byte file counts as empty.
     */
    fun fileExistsAndNonEmpty(path: String): Boolean {
        val file = File(path)
        return file.exists() && file.length() > 0
    }
    
    fun fileExistsAndNonEmpty(file: File?): Boolean {
        return  file != null && file.exists() && file.length() > 0
    }
}
