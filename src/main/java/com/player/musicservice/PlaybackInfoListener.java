/*
 * Callback through which a player reports each new playback state.
 */
package com.player.musicservice;

import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;

public interface PlaybackInfoListener {

    void onPlaybackStateChange(@NonNull PlaybackStateCompat state);

}
