/*
 * Plays a looping alarm sound at full media volume through the speakerphone and later puts the
 * audio routing back. soundTheAlarm raises the volume, saves the audio mode and speaker state
 * once, switches to communication mode with the speaker on, and starts playback. stopAndRelease
 * stops and frees the player and restores the saved mode and speaker state.
 */
package kt.belrenix.common.helpers

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer

import javax.inject.Inject

import kt.belrenix.common.R

class AlarmManager @Inject constructor(
    private val appContext: Context
) {
    companion object {
        const val ALARM_INTENT = "ALARM_INTENT"
        const val ALARM_BEACON_UUID = "e902d367-b91c-4e5f-a88d-045e2bb86038"
    }

    private val mediaPlayer = MediaPlayer.create(appContext, R.raw.alarm_sound).apply {
        setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build()
        )
        isLooping = true
        setOnCompletionListener {
            it.seekTo(0)
            it.start()
        }
    }

    private var previousMode: Int? = null
    private var previousSpeakerphoneOn = false

    fun soundTheAlarm() {
        setMaxVolume()
        mediaPlayer.start()
    }

    private fun setMaxVolume() {
        val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            maxVolume,
            0
        )
        // Saved only on the first call, so sounding the alarm twice does not overwrite the real
        // previous state with the communication mode set below.
        if (previousMode == null) {
            previousMode = audioManager.mode
            previousSpeakerphoneOn = audioManager.isSpeakerphoneOn
        }
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.isSpeakerphoneOn = true
    }

    /**
     * The player is released here, so this instance cannot sound the alarm again afterwards.
     */
    fun stopAndRelease() {
        mediaPlayer.stop()
        mediaPlayer.release()
        previousMode?.let { mode ->
            val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.isSpeakerphoneOn = previousSpeakerphoneOn
            audioManager.mode = mode
            previousMode = null
        }
    }
}
