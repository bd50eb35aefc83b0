/*
 * Wraps an OkHttp response body so reading its bytes reports progress to a callback, keyed by the
 * uid of the Downloadable stored as the request tag. source() lazily builds one buffered source
 * over a forwarding source, and contentType and contentLength delegate to the wrapped body.
 */
package kt.belrenix.common.models

import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class DownloadProgressResponseBody(response: Response, val progressListener: (uid: String, totalBytesRead: Long) -> Unit) : ResponseBody() {
    private val responseBody: ResponseBody = response.body!!
    /**
     * The request must carry a Downloadable tag, or this cast throws when the body is constructed.
     */
    private val downloadable: Downloadable = response.request.tag() as Downloadable

    private var bufferedSource: BufferedSource?= null

    override fun contentType(): MediaType {
        return responseBody.contentType()!!
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun source(): BufferedSource {

        // Cached so every call returns the same buffered source, along with any bytes it has
        // already buffered.
        if (bufferedSource == null) {
            this.bufferedSource = source(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    // Wraps the source so every chunk read is reported to the progress listener
    private fun source(source: Source): Source {

        return object : ForwardingSource(source) {
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)

                // A result of -1 marks end of stream and is not reported.
                if (bytesRead != -1L ) {
                    // Passes the byte count of this single read, not a running total.
                    progressListener.invoke(downloadable.uid, bytesRead)
                }

                return bytesRead
            }
        }
    }
}
