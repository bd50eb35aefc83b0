/*
 * Downloads an HTTP resource into a local file, either as a plain background download or as a
 * MediaDataSource that can be handed to a player before the download finishes. downloadFile and
 * prepareSource each start a worker thread that resumes from the file's current length by skipping
 * that many response bytes and appending the rest. In the streaming path, the worker and the
 * returned data source share the cache file, a ReentrantLock with its Condition, and a content
 * length published under a separate monitor. readAt blocks until that length is known and the file
 * is fully cached, or until streaming stops. The volatile loading and streaming flags carry
 * cancellation between threads.
 */
package com.player.musicservice.players

import android.media.MediaDataSource
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.thread
import kotlin.concurrent.withLock

class AudioStreamingHandler {

    /**
     * Kept from the latest prepareSource call, so that the next call and cancelStreaming can wake
     * readers waiting on that session's condition.
     */
    private var condition: Condition? = null
    private var conditionLock: ReentrantLock? = null
    /**
     * Worker thread of the latest prepareSource call; cancelStreaming interrupts it.
     */
    private var streamingThread: Thread? = null
    private val tag = "AudioStreamingHandler"
    private val BUFFER_SIZE = 4096

    /**
     * True while a worker thread runs. Both copy loops and readAt check it; cancelDownloading
     * clears it.
     */
    @Volatile
    var loading = false

    /**
     * Set by the streaming worker once the length is known. Cleared by cancelStreaming, or when
     * readAt fails, after which every readAt returns -1.
     */
    @Volatile
    var streaming = false

    /**
     * Returns at once and does the transfer on a new thread. Exceptions raised inside that thread
     * are printed there and never reach the caller.
     */
    @Throws(IOException::class)
    fun downloadFile(fileURL: String, saveDir: File) {
        // A call made while a load runs is dropped, not queued.
        if (loading) {
            Log.i(tag, "File is loading")
            return
        }
        loading = true
        thread {
            var httpConn: HttpURLConnection? = null
            try {
                val url = URL(fileURL)
                httpConn = url.openConnection() as HttpURLConnection
                val responseCode = httpConn.responseCode

                // always check HTTP response code first
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val contentLength = httpConn.contentLength.toLong()
                    Log.i(tag, "Content-Length = $contentLength")
                    httpConn.inputStream.use { inputStream ->
                        val saveFileLength = saveDir.length()
                        if (saveFileLength > 0) {
                            skipFully(inputStream, saveFileLength)
                        }
                        saveDir.takeIf { !it.exists() }
                            ?.createNewFile()

                        // append, since the bytes already in the file were skipped in the stream
                        FileOutputStream(saveDir, true).use { output ->
                            if (!loading) throw IOException("Force stop loading")
                            val buffer = ByteArray(BUFFER_SIZE)
                            var bytesRead = -1
                            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                if (!loading) throw IOException("Force stop loading")
                                output.write(buffer, 0, bytesRead)
                            }
                        }
                    }
                    Log.i(tag, "File downloaded")
                } else {
                    Log.i(tag, "No file to download. Server replied HTTP code: $responseCode")
                }
                httpConn.disconnect()
            } catch (exc: Exception) {
                exc.printStackTrace()
                // Any failure, including the "Force stop loading" raised by cancelDownloading,
                // deletes the partial file, so the next call starts from byte zero.
                if (saveDir.exists()) {
                    saveDir.delete()
                }
                httpConn?.disconnect()
            }
            // Reached on success and on failure alike, which allows a new download afterwards.
            loading = false
        }
    }

    /**
     * Clearing the flag stops the copy loop before its next chunk is written.
     */
    fun cancelDownloading() {
        if (loading) {
            loading = false
        }
    }

    /**
     * Starts the streaming worker and returns the data source immediately. MediaDataSource needs
     * API 23.
     */
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    @RequiresApi(Build.VERSION_CODES.M)
    fun prepareSource(urlString: String, cacheFile: File): MediaDataSource {
        // Locals shared by the worker lambda and the data source. lengthLock guards
        // fullAudioLength and wereInWait.
        val lengthLock = Object()
        var fullAudioLength = 0L
        var wereInWait = false
        // Wakes readers of the previous session before its lock and condition are replaced by
        // fresh ones.
        var cond = condition
        conditionLock?.withLock { cond?.signalAll() }

        val lock = ReentrantLock()
        cond = lock.newCondition()
        condition = cond
        conditionLock = lock

        // Set before the thread starts, so an immediate readAt waits for the length instead of
        // throwing "Is not loading already".
        loading = true
        streamingThread = thread {
            var httpConn: HttpURLConnection? = null
            try {
                loading = true

                val url = URL(urlString)
                httpConn = url.openConnection() as HttpURLConnection
                httpConn.connectTimeout = 5000
                val responseCode = httpConn.responseCode

                // always check HTTP response code first
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    fullAudioLength = httpConn.contentLength.toLong()
                    Log.i(tag, "Content-Length = $fullAudioLength")
                    // Publishes the length under lengthLock so a reader waiting in readAt sees it
                    // once notified.
                    synchronized(lengthLock) {
                        // Notifies only if a reader has registered; notify wakes a single waiter.
                        if (wereInWait) {
                            lengthLock.notify()
                        }
                        streaming = true
                    }
                    try {
                        httpConn.inputStream.use { inputStream ->
                            val saveFileLength = cacheFile.length()
                            if (saveFileLength > 0) {
                                skipFully(inputStream, saveFileLength)
                            }
                            Log.i(tag, "skip bytes: $saveFileLength")

                            val buffer = ByteArray(BUFFER_SIZE)
                            var bytesRead = -1
                            cacheFile.takeIf { !it.exists() }
                                ?.createNewFile()

                            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                // Each chunk is appended and flushed under the lock, then one
                                // reader is signalled to re-check the file length.
                                lock.withLock {
                                    FileOutputStream(cacheFile, true).use { output ->
                                        Log.i(tag, "write: $bytesRead bytes")
                                        output.write(buffer, 0, bytesRead)
                                        output.flush()
                                    }
                                    Log.i(tag, "size after: ${cacheFile.length()}")
                                    try {
                                        cond?.signal()
                                    } catch (exc1: Exception) {
                                        exc1.printStackTrace()
                                    }
                                }
                                // Interruption from cancelStreaming is checked between chunks; a
                                // blocked read may raise InterruptedIOException instead.
                                Thread.currentThread().run {
                                    Log.i(tag, "Interrupted: $isInterrupted, alive: $isAlive")
                                    if (isInterrupted)
                                        throw InterruptedException("streaming thread stopped")
                                }
                            }
                        }
                    } catch (exc: InterruptedException) {
                        Log.i(tag, "force stop loading, interrupted")
                        exc.printStackTrace()
                    } catch (exc: InterruptedIOException) {
                        Log.i(tag, "force stop loading, interrupted")
                        exc.printStackTrace()
                    }
                    Log.i(tag, "File downloaded")
                } else {
                    Log.i(tag, "No file to download. Server replied HTTP code: $responseCode")
                }
            } catch (exc: IOException) {
                try {
                    // Wakes a reader waiting for the length. If the failure came before the length
                    // was set, that reader finds it still 0, fails, and returns -1.
                    synchronized(lengthLock) {
                        if (wereInWait) {
                            lengthLock.notify()
                        }
                    }
                } catch (exc1: Throwable) {}
                httpConn?.disconnect()
                exc.printStackTrace()
            }
            // Readers in the await loop see this and stop waiting on an incomplete file.
            loading = false
        }

        return (object: MediaDataSource() {
            override fun readAt(
                position: Long,
                buffer: ByteArray,
                offset: Int,
                readSize: Int
            ): Int {
                try {
                    // Makes sure the file exists, since RandomAccessFile in "r" mode fails on a
                    // missing file.
                    cacheFile.takeIf { !it.exists() }
                        ?.createNewFile()
                    var size = readSize
                    // The whole read holds lengthLock, so concurrent readAt calls run one at a
                    // time. wait releases the monitor, which lets the worker publish the length.
                    synchronized(lengthLock) {
                        if (fullAudioLength == 0L) {
                            wereInWait = true
                            // With loading already false, no worker is left to notify, so waiting
                            // would never end.
                            if (!loading) {
                                throw IOException("Is not loading already")
                            }
                            lengthLock.wait()
                        }
                        if (fullAudioLength == 0L) {
                            throw IllegalStateException("seems can't get file length from audio")
                        }

                        RandomAccessFile(cacheFile, "r").use { random ->
                            while (streaming && random.length() < fullAudioLength) {
                                lock.withLock {
                                    val fileLength = random.length()
                                    Log.i(
                                        tag,
                                        "Locker, waiting for data, $fileLength<=$fullAudioLength"
                                    )
                                    try {
                                        cond?.await(1, TimeUnit.SECONDS)
                                    } catch (exc: InterruptedException) {}
                                    // The worker has ended but the file is short; this becomes a
                                    // -1 result below.
                                    if (!loading && random.length() != fullAudioLength) {
                                        Log.e(
                                            tag,
                                            "something strange file not loading, but fileLength($fileLength) != " +
                                                    "fullAudioLength(${fullAudioLength})"
                                        )
                                        throw IOException("Loading stopped before the file was complete")
                                    }
                                    Log.i(tag, "Locker, unlocked")
                                }
                            }

                            // Leaving use here skips the read and falls through to return -1.
                            if (!streaming) {
                                return@use
                            }

                            Log.i(tag, "Locker, lock reading")
                            lock.withLock {
                                val fileLength = random.length()
                                random.seek(position)
                                Log.i(tag, "STATE: fileLength($fileLength), position($position), size($size)")
                                // Clamps the read to the bytes present: fileLength 1000, position
                                // 900, size 200 gives size 100.
                                if (fileLength - position - size < 0) {
                                    size = (fileLength - position).toInt()
                                }
                                Log.i(tag, "Reading $size bytes")
                                return random.read(buffer, offset, size)
                            }
                        }
                    }
                } catch (exc: InterruptedException) {
                    Log.i(tag, "MediaSource force stopped, thread interrupted")
                    exc.printStackTrace()
                } catch (exc: InterruptedIOException) {
                    Log.i(tag, "MediaSource force stopped, thread interrupted")
                    exc.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Any failure or stop ends the session, so later reads return -1 as well.
                streaming = false
                Log.i(tag, "Return -1")
                return -1
            }

            // Returns 0 until the worker sets the length; HttpURLConnection reports -1 when no
            // length is sent.
            override fun getSize(): Long {
                Log.i(tag, "Return total size $fullAudioLength bytes")
                return fullAudioLength
            }

            override fun close() {
                //NONE
            }

        })
    }

    /**
     * skip may return 0 before the end of the stream. A one-byte read then tells a real end (-1)
     * from a stall, and a byte it does read counts toward the total.
     */
    private fun skipFully(input: InputStream, count: Long) {
        var remaining = count
        while (remaining > 0) {
            val skipped = input.skip(remaining)
            if (skipped > 0) {
                remaining -= skipped
            } else if (input.read() == -1) {
                throw IOException("Stream ended before $count bytes were skipped")
            } else {
                remaining--
            }
        }
    }

    /**
     * Interrupting the thread stops its copy loop after the chunk in hand;
     * signalAll wakes readers so they see streaming is false.
     */
    fun cancelStreaming() {
        // Clearing streaming first makes readers woken below leave their wait loop and return -1.
        Log.i(tag, "close streaming")
        streaming = false
        streamingThread?.interrupt()
        // Condition.signalAll needs the lock that made the condition.
        conditionLock?.withLock { condition?.signalAll() }
    }
}
