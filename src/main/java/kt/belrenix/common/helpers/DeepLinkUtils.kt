/*
 * Pulls deep-link data out of URIs. parseDeepLink returns the path after a leading /dl/, or null.
 * parseDeepLinkParams Base64-decodes a string, splits it on ###, and returns its second and third
 * fields trimmed.
 */
package kt.belrenix.common.helpers

import android.net.Uri
import android.util.Base64

object DeepLinkUtils {
    
    @JvmStatic
    fun parseDeepLink(uri: Uri?): String? {
        if (uri != null) {
            val path = uri.path
            if (path?.startsWith("/dl/") == true) {
                return path.replaceFirst("/dl/".toRegex(), "")
            }
        }
        return null
    }

    fun parseDeepLinkParams(longDeepLink: String): Array<String> {
        val decodedBytes: ByteArray = Base64.decode(longDeepLink, Base64.DEFAULT)
        val deepLinkAdditionalData = String(decodedBytes).split(Regex("###"))
        val indexOfLastNonEmpty = deepLinkAdditionalData.indexOfLast { it.isNotEmpty() }
        val cleanedArray =
            if (indexOfLastNonEmpty < 0) emptyList() else deepLinkAdditionalData.take(
                indexOfLastNonEmpty + 1
            )
        
        // Field 0 is not used; a missing field becomes an empty string, so the result always has
        // two entries.
        val deepLinkProperties = cleanedArray.toTypedArray()
        // Strip leading and trailing control characters and spaces
        return arrayOf(
            deepLinkProperties.getOrNull(1)?.trim { it <= ' ' } ?: "",
            deepLinkProperties.getOrNull(2)?.trim { it <= ' ' } ?: ""
        )
    }
}
