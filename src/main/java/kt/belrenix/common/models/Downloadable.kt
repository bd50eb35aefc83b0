/*
 * Holds one download: its url, an id, a destination file, the expected size, the bytes read so
 * far, and an optional unarchive target with an archive flag. Equality and hashing cover all seven
 * mutable properties, so two instances are equal only when every one matches, including totalRead.
 */
package kt.belrenix.common.models

import java.io.File

class Downloadable(var url: String, var uid: String, destinationSource: File, var size: Long) {

    var destination: File = destinationSource
    var destinationUnArchive: File? = null
    var isArchive = false
    /**
     * Both secondary constructors set size to 0, and this one also sets uid to an empty string.
     */
    constructor(url: String, destinationSource: File) : this(url, "", destinationSource, 0)
    constructor(url: String, uid: String, destinationSource: File) : this(url, uid, destinationSource, 0)

    var totalRead: Long = 0

    override fun toString() : String{
        return "${uid}_${url}_$totalRead"
    }

    // Last non-empty path segment of the url
    val name : String get() {
        return url.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[url.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size - 1
        ]
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Downloadable

        if (url != other.url) return false
        if (uid != other.uid) return false
        if (destination != other.destination) return false
        if (destinationUnArchive != other.destinationUnArchive) return false
        if (isArchive != other.isArchive) return false
        if (size != other.size) return false
        if (totalRead != other.totalRead) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields that equals compares using a multiplier of 31, so equal
        // instances get equal hashes.
        var result = url.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + destination.hashCode()
        result = 31 * result + (destinationUnArchive?.hashCode() ?: 0)
        result = 31 * result + isArchive.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + totalRead.hashCode()
        return result
    }


}
