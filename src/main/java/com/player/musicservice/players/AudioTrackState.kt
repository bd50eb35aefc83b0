/*
 * Turns a possibly null media playback state into the flat AudioTrackState that a player view
 * reads.
 */
package com.player.musicservice.players

import android.support.v4.media.session.PlaybackStateCompat

/** What a player view shows: the track, whether it plays or prepares, duration and position (ms). */
data class AudioTrackState(
    val id: Int,
    val title: String?,
    val isPlaying: Boolean,
    val isPreparing: Boolean,
    val duration: Int,
    val progress: Int
)

/**
 * A null state yields id -1, no title, not playing, not preparing and progress 0. STATE_BUFFERING
 * and STATE_CONNECTING both count as preparing.
 */
fun PlaybackStateCompat?.toAudioTrackState(): AudioTrackState {
    val track = AudioTrackPlayer.AudioTrackExtras.getAudioTrack(this?.extras)
    return AudioTrackState(
        track?.id ?: -1,
        track?.title,
        this?.state == PlaybackStateCompat.STATE_PLAYING,
        this?.state == PlaybackStateCompat.STATE_BUFFERING || this?.state == PlaybackStateCompat.STATE_CONNECTING,
        AudioTrackPlayer.AudioTrackExtras.getAudioTrackDuration(this?.extras),
        (this?.position ?: 0L).toInt()
    )
}
