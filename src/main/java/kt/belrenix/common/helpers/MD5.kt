/*
 * Checks a file against an expected MD5 string by hashing the file in 8192-byte chunks and
 * comparing the lowercase hexadecimal text. isSame guards its inputs and delegates to
 * calculateMD5, treating a null digest as a mismatch.
 */
package kt.belrenix.common.helpers

import android.text.TextUtils
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5{

    private const val TAG = "MD5"

    fun isSame(md5: String, updateFile: File?): Boolean {
        if(TextUtils.isEmpty(md5) || updateFile == null) return false
        val calculatedDigest = calculateMD5(updateFile) ?: return false
        // Uses containment rather than equality, so an expected value with extra text around the
        // 32-character digest still matches.
        return md5.contains(calculatedDigest)
    }

    /**
     * Returns null when the file is missing, the algorithm is unavailable or the file cannot be
     * opened. A read failure is rethrown as a RuntimeException.
     */
    private fun calculateMD5(updateFile: File): String? {
        if(!updateFile.exists()) return null
        val digest: MessageDigest = try {
            MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, "Exception while getting digest", e)
            return null
        }
        val inputStream: InputStream = try {
            FileInputStream(updateFile)
        } catch (e: FileNotFoundException) {
            Log.e(TAG, "Exception while getting FileInputStream", e)
            return null
        }

        val buffer = ByteArray(8192)
        var read: Int
        try {
            while (inputStream.read(buffer).also { read = it } > 0) {
                digest.update(buffer, 0, read)
            }
            val md5sum = digest.digest()
            // Signum 1 keeps the value non-negative. toString(16) drops leading zeros, and the
            // padding restores them.
            val bigInt = BigInteger(1, md5sum)
            var output = bigInt.toString(16)
            // Fill to 32 chars
            output = String.format("%32s", output).replace(' ', '0')
            return output
        } catch (e: IOException) {
            throw RuntimeException("Unable to process file for MD5", e)
        } finally {
            // Closing happens on both success and failure, and a close error is only logged.
            try {
                inputStream.close()
            } catch (e: IOException) {
                Log.e(TAG, "Exception on closing MD5 input stream", e)
            }
        }
    }
}
