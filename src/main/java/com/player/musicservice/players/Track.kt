package com.player.musicservice.players

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.Serializable

/**
 * One audio to play: its cached file (path), the URL to stream when the cache isn't valid, the
 * size in bytes and a cover image path. Equal tracks resume instead of restarting.
 */
data class Track(
    val id: Int,
    val title: String,
    val path: String,
    val url: String,
    val size: Long,
    val coverPath: String
) : Serializable {
    fun getAudioTitle(): String = title
    /**
     * 1048576 bytes to the MB, formatted in the default locale: 5242880 bytes gives "5.0 MB". A
     * zero or negative size shows nothing.
     */
    fun getAudioInfo(): String = if (size > 0) String.format("%.1f MB", size / 1048576.0) else ""
    /**
     * Null when no cover file exists at coverPath.
     */
    fun getAudioImage(): Bitmap? = if (File(coverPath).isFile) BitmapFactory.decodeFile(coverPath) else null
    fun getAudioFile(): File = File(path)
    fun getAudioUrl(): String = url
    /**
     * Either a cached path or a stream URL is enough to play.
     */
    fun hasAudio(): Boolean = path.isNotEmpty() || url.isNotEmpty()
}
