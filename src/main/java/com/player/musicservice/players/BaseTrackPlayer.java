/*
 * Supplies the shared playback lifecycle for track players: audio focus, pausing when audio
 * becomes noisy, and proximity-sensor handling. Subclasses do the actual playback through onPlay,
 * onPause, onStop and sensorChanged. play() requests focus, registers the noisy receiver, calls
 * onPlay and then starts the sensor; pause() undoes these steps and stop() always gives up focus
 * before onStop. Audio focus callbacks come back into play, pause, stop and setVolume, and the
 * flags mPlayOnAudioFocus and playLock coordinate those calls with the public ones.
 */
package com.player.musicservice.players;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseTrackPlayer {
    /**
     * The ducked volume is applied on a transient duck loss; the default is restored when focus is
     * gained while playing.
     */
    private static final float MEDIA_VOLUME_DUCK = 0.2f;
    private static final float MEDIA_VOLUME_DEFAULT = 1.0f;
    private final Context mApplicationContext;
    private final AudioManager mAudioManager;
    private final SensorManager mSensorManager;
    private final AudioFocusHelper mAudioFocusHelper;
    private final SensorAudioHelper sensorAudioHelper;
    /**
     * Tracks whether the receiver is registered, so register and unregister stay paired;
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private boolean mAudioNoisyReceiverRegistered = false;
    /**
     * ACTION_AUDIO_BECOMING_NOISY is broadcast when output is about to move to the speaker, for
     * example when headphones are unplugged; playback pauses.
     */
    private final BroadcastReceiver mAudioNoisyReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                        if (isPlaying()) {
                            pause();
                        }
                    }
                }
            };

    private static final IntentFilter AUDIO_NOISY_INTENT_FILTER =
            new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

    /**
     * Set when a transient focus loss paused playback, so the next focus gain resumes it; while
     * set, pause() keeps focus instead of abandoning it.
     */
    private boolean mPlayOnAudioFocus = false;
    /**
     * compareAndSet makes play() or pause() return at once if another play or pause is still
     * running, such as a focus callback arriving during onPlay.
     */
    private AtomicBoolean playLock = new AtomicBoolean(false);

    public BaseTrackPlayer(Context context) {
        mApplicationContext = context.getApplicationContext();
        mAudioManager = (AudioManager) mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) mApplicationContext.getSystemService(Context.SENSOR_SERVICE);

        mAudioFocusHelper = new AudioFocusHelper();
        sensorAudioHelper = new SensorAudioHelper();
    }

    public Context getContext() {
        return mApplicationContext;
    }

    /**
     * When focus is refused onPlay is skipped; the sensor is still registered, after the lock is
     * released.
     */
    public final void play() {
        if (!playLock.compareAndSet(false, true)) {
            return;
        }
        if (mAudioFocusHelper.requestAudioFocus()) {
            registerAudioNoisyReceiver();
            onPlay();
        }
        playLock.set(false);
        sensorAudioHelper.register();
    }

    /**
     * Focus is kept when mPlayOnAudioFocus is set, which is the transient-loss path, so that the
     * gain callback can resume playback.
     */
    public final void pause() {
        if (!playLock.compareAndSet(false, true)) {
            return;
        }
        if (!mPlayOnAudioFocus) {
            mAudioFocusHelper.abandonAudioFocus();
        }
        sensorAudioHelper.unregister();
        unregisterAudioNoisyReceiver();
        onPause();
        playLock.set(false);
    }

    /**
     * Not guarded by playLock; it always abandons focus, stops the sensor and receiver, and then
     * lets the subclass release its player.
     */
    public final void stop() {
        mAudioFocusHelper.abandonAudioFocus();
        sensorAudioHelper.unregister();
        unregisterAudioNoisyReceiver();
        onStop();

    }

    private void registerAudioNoisyReceiver() {
        if (!mAudioNoisyReceiverRegistered) {
            mApplicationContext.registerReceiver(mAudioNoisyReceiver, AUDIO_NOISY_INTENT_FILTER);
            mAudioNoisyReceiverRegistered = true;
        }
    }

    private void unregisterAudioNoisyReceiver() {
        if (mAudioNoisyReceiverRegistered) {
            mApplicationContext.unregisterReceiver(mAudioNoisyReceiver);
            mAudioNoisyReceiverRegistered = false;
        }
    }

    /**
     * Empties the queue and the played list before stopping, so nothing queued survives.
     */
    public void destroy() {
        clearPlaylist();
        clearPlayedlist();
        stop();
    }

    public abstract Track getCurrentTrack();

    public abstract boolean isPlaying();

    protected abstract void onPlay();

    protected abstract void onPause();

    protected abstract void onStop();

    public abstract void play(Track track);

    public abstract void play(Track track, int position);

    public abstract void seekTo(int position);

    public abstract void forward(int ms);

    public abstract void rewind(int ms);

    public abstract void setVolume(float volume);

    public abstract void addToPlayList(Track track);

    public abstract void clearPlaylist();

    public abstract void clearPlayedlist();

    /**
     * Turns proximity readings into NEAR or FAR conditions. A change is passed to sensorChanged
     * only after the new reading has lasted one second, and readings are ignored while a headset
     * is connected.
     */
    protected final class SensorAudioHelper implements SensorEventListener {
        public static final int SENSOR_NEAR = 2323;
        public static final int SENSOR_FAR = 3232;
        private final Sensor mSensor;
        private int mCurrentCondition = SENSOR_FAR;
        /**
         * The condition waiting to be applied by sensorSwitchRunnable; it starts at 0 until the
         * first change is scheduled.
         */
        private int mNextAudioStream;
        private Handler mAudioStreamHandler;
        private final Runnable sensorSwitchRunnable = new Runnable() {
            @Override
            public void run() {
                mCurrentCondition = mNextAudioStream;
                sensorChanged(mCurrentCondition);
            }
        };

        public SensorAudioHelper() {
            mSensor = mSensorManager != null ? mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) : null;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        /**
         * Handler() binds to the calling thread's looper, so the delayed switch runs on the thread
         * that called play().
         */
        void register() {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
            mAudioStreamHandler = new Handler();
        }

        /**
         * Removing pending callbacks keeps a switch scheduled during playback from firing after a
         * pause or stop.
         */
        void unregister() {
            mSensorManager.unregisterListener(this);
            if (mAudioStreamHandler != null) {
                mAudioStreamHandler.removeCallbacksAndMessages(null);
                mAudioStreamHandler = null;
            }
        }

        /**
         * A reading at or above the sensor's maximum range counts as FAR, anything lower as NEAR.
         * For example, from FAR, a NEAR reading schedules NEAR for 1000 ms later; a FAR reading
         * within that second cancels it and schedules nothing, because FAR already matches the
         * current condition.
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            AudioManager mAudioManager = (AudioManager) mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
            if (isHeadsetOn(getContext())){
                return;
            }
            int distance = SENSOR_NEAR;
            if (event.values[0] >= mSensor.getMaximumRange()) {
                distance = SENSOR_FAR;
            }
            if (mNextAudioStream != -1 && distance != mNextAudioStream) {
                mAudioStreamHandler.removeCallbacks(sensorSwitchRunnable);
            }
            // Switch only after the new reading has held for a second
            if (distance != mCurrentCondition) {
                mNextAudioStream = distance;
                mAudioStreamHandler.postDelayed(sensorSwitchRunnable, 1000);
            }

        }
    }

    abstract void sensorChanged(int condition);

    /**
     * Returns true if any output device is wired headphones, a wired headset, Bluetooth SCO or
     * Bluetooth A2DP, and false when the audio service is unavailable.
     */
    private boolean isHeadsetOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        } else {
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo device : devices) {
                int type = device.getType();
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Requests and abandons full focus on the music stream, and maps focus changes onto the
     * player's play, pause, stop and volume calls.
     */
    private final class AudioFocusHelper
            implements AudioManager.OnAudioFocusChangeListener {
        private boolean requestAudioFocus() {
            return mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

        private void abandonAudioFocus() {
            if (mAudioManager != null) {
                mAudioManager.abandonAudioFocus(this);
            }
        }

        /**
         * Gain resumes playback only if a transient loss paused it, and otherwise restores full
         * volume while playing. Duck lowers the volume to 0.2. A transient loss pauses and
         * remembers to resume. A permanent loss abandons focus, clears the resume flag and stops.
         */
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (mPlayOnAudioFocus && !isPlaying()) {
                        play();
                    } else if (isPlaying()) {
                        setVolume(MEDIA_VOLUME_DEFAULT);
                    }
                    mPlayOnAudioFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    setVolume(MEDIA_VOLUME_DUCK);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (isPlaying()) {
                        mPlayOnAudioFocus = true;
                        pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    mAudioManager.abandonAudioFocus(this);
                    mPlayOnAudioFocus = false;
                    stop();
                    break;
            }
        }
    }


}
