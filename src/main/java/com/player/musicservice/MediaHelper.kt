/*
 * Builds the media session and the media-button PendingIntents that send presses to
 * MediaButtonReceiver in the given service's package, each with FLAG_IMMUTABLE.
 */
package com.player.musicservice

import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import androidx.media.session.MediaButtonReceiver

/** Media session and media-button intents built with immutable PendingIntents (required from Android 12). */
object MediaHelper {

    private fun receiver(service: Service) = ComponentName(service, MediaButtonReceiver::class.java)

    fun MediaSessionCompatExtended(service: Service): MediaSessionCompat {
        val intent = Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(receiver(service))
        // The session gets the receiver component, plus an immutable broadcast with request code 0
        // as its media-button target.
        return MediaSessionCompat(
            service, "MusicService", receiver(service),
            PendingIntent.getBroadcast(service, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        )
    }

    /** A media-button broadcast carrying the key of the given PlaybackStateCompat action. */
    fun buildMediaButtonPendingIntentExtend(service: Service, action: Long): PendingIntent {
        val keyCode = PlaybackStateCompat.toKeyCode(action)
        val intent = Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(receiver(service))
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        // The key code doubles as the request code, so each key gets its own PendingIntent:
        // ACTION_PLAY maps to KEYCODE_MEDIA_PLAY (126), and play and pause are not merged into one
        // intent carrying whichever key event came first.
        return PendingIntent.getBroadcast(service, keyCode, intent, PendingIntent.FLAG_IMMUTABLE)
    }
}
