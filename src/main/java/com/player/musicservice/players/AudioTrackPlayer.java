/*
 * Plays one Track at a time through a MediaPlayer and reports each state change to a
 * PlaybackInfoListener as a PlaybackStateCompat, carrying the track and its duration as extras.
 * play(track, seek) either resumes the loaded track or releases the player, builds a new one,
 * chooses a local-file or streamed data source and prepares it asynchronously; the prepared
 * callback seeks and starts through the base class play(). When a track completes it is removed
 * from the auto-play queue and the next queued track plays, or playback stops when the queue is
 * empty. The fields mState, reportPosition, currentDuration, mSeekWhileNotPlaying and
 * mCurrentMediaPlayedToCompletion are shared by play, seekTo, setNewState and the completion
 * callback, and they decide both the reported position and whether the next play() reloads.
 */
package com.player.musicservice.players;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.annotation.Nullable;

import com.player.musicservice.PlaybackInfoListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kt.belrenix.common.helpers.MD5;

public final class AudioTrackPlayer extends BaseTrackPlayer {
    private final PlaybackInfoListener mPlaybackInfoListener;
    private AudioStreamingHandler audioStreamingHandler;
    private Track mCurrentTrack;
    private MediaPlayer mMediaPlayer;
    /**
     * Set by a STOPPED report, by a load error and by a sensor switch; while true, the next play()
     * reloads even the same track from the start of its data source.
     */
    private boolean mCurrentMediaPlayedToCompletion;
    private int mState;
    /**
     * -1 means no pending seek; any other value is a seek made while not playing, which is
     * reported as the position until a PLAYING report clears it.
     */
    private int mSeekWhileNotPlaying = -1;
    private int reportPosition = 0;
    /**
     * Last reported position and duration in milliseconds; forward and rewind clamp against these
     * values rather than reading the player.
     */
    private int currentDuration = 1;
    /**
     * autoPlayQueue holds tracks waiting to play. autoPlayedTracks records every track ever added,
     * so a track is queued only once until clearPlayedlist empties it.
     */
    private final List<Track> autoPlayQueue = new ArrayList<>();
    private final List<Track> autoPlayedTracks = new ArrayList<>();
    /**
     * Changed by sensorChanged and read only when a new MediaPlayer is created.
     */
    private int audioStreamType = AudioTrackPlayer.AUDIO_SPEAKER;
    private static final int AUDIO_SPEAKER = AudioManager.STREAM_MUSIC;
    private static final int AUDIO_HEADPHONE = AudioManager.STREAM_VOICE_CALL;

    public AudioTrackPlayer(Context context, PlaybackInfoListener listener) {
        super(context);
        this.mPlaybackInfoListener = listener;
    }

    public Track getCurrentTrack() {
        return mCurrentTrack;
    }

    /**
     * Creates a player only when none exists; release() sets it to null, so each new track gets a
     * fresh player. The stream type or audio attributes are applied here, before any data source
     * is set, and cannot change on this player afterwards.
     */
    private void initializeMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setWakeMode(getContext(), PowerManager.PARTIAL_WAKE_LOCK);
            // For example, with queue [A, B], A finishing leaves [B] and B plays. If the finished
            // track was never queued, remove does nothing and the queue head plays.
            mMediaPlayer.setOnCompletionListener(mediaPlayer -> {
                autoPlayQueue.remove(mCurrentTrack);
                if (autoPlayQueue.size() > 0) {
                    play(autoPlayQueue.get(0));
                } else {
                    stop();
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setAudioAttributes(createAudioAttributes(audioStreamType));
                }
            } else {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setAudioStreamType(audioStreamType);
                }
            }
            // A new streaming handler is created together with each new player.
            audioStreamingHandler = new AudioStreamingHandler();
        }
    }

    public void play(Track track) {
        play(track, -1);
    }

    public void play(final Track track, final int seekPosition) {
        // Kept so the prepared callback can add the time spent loading to the requested seek.
        Long startTime = System.currentTimeMillis();
        if (track == null || !track.hasAudio()) {
            return;
        }
        // isResumeNeeded is true when a different track (by equals) is requested, or after
        // completion, stop, error or a sensor switch, and it selects the reload branch below.
        boolean isResumeNeeded = !track.equals(mCurrentTrack);
        if (mCurrentMediaPlayedToCompletion) {
            isResumeNeeded = true;
            mCurrentMediaPlayedToCompletion = false;
        }
        if (!isResumeNeeded) {
            // For the loaded track, nothing happens in STATE_NONE, since the prepared callback
            // will start it. Otherwise it acts when paused, or when a positive seek differs from
            // the player position by more than 9999 ms. For example, playing at 30000 with a seek
            // of 35000 is ignored, while a seek of 45000 seeks and plays.
            if (mState != PlaybackStateCompat.STATE_NONE && (!isPlaying() || seekPosition > 0 && Math.abs(mMediaPlayer.getCurrentPosition() - seekPosition) > 9999)) {
                if (seekPosition >= 0) {
                    seekTo(seekPosition);
                }
                play();
            }
        } else {
            // The old player is released and its streaming cancelled before the new one is built,
            // the pending seek is dropped and NONE is reported for the new track.
            release();
            mSeekWhileNotPlaying = -1;
            setNewState(PlaybackStateCompat.STATE_NONE);
            mCurrentTrack = track;
            initializeMediaPlayer();
            File audioFile = mCurrentTrack.getAudioFile();
            try {
                // When MD5.INSTANCE.isSame accepts the file against its own name, the local path
                // is played; otherwise the streaming handler builds a MediaDataSource from the
                // track's URL and that file.
                if (MD5.INSTANCE.isSame(audioFile.getName(), audioFile)) {
                    mMediaPlayer.setDataSource(audioFile.getPath());
                } else {
                    MediaDataSource dataSource = audioStreamingHandler.prepareSource(mCurrentTrack.getAudioUrl(), audioFile);
                    mMediaPlayer.setDataSource(dataSource);
                }
                preparePlayer(seekPosition, startTime);
            } catch (Exception e) {
                // Load failures are logged, the player is released and ERROR is reported, so the
                // next play() of the track reloads it.
                Log.i("play", String.valueOf(e));
                release();
                mCurrentMediaPlayedToCompletion = true;
                setNewState(PlaybackStateCompat.STATE_ERROR);
            }
        }
    }

    /**
     * BUFFERING is reported first. The prepared callback adds the elapsed time since play() was
     * called to the seek; for example, a seek of 60000 with 1500 ms of loading becomes
     * seekTo(61500). The callback then starts through the base play(), which requests audio focus
     * before calling onPlay.
     */
    private void preparePlayer(int seekPosition, Long startTime) {
        bufferingPlayer();
        mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
            if (seekPosition >= 0) {
                int seek = (int) (System.currentTimeMillis() - startTime);
                seekTo(seekPosition + seek);
            }
            play();
        });
        mMediaPlayer.prepareAsync();
    }

    /**
     * Reports BUFFERING without changing mState, using the last reportPosition and
     * currentDuration. After a reload mState is NONE, so the default action set is advertised.
     */
    private void bufferingPlayer() {
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        builder.setActions(getAvailableActions());
        builder.setState(PlaybackStateCompat.STATE_BUFFERING, reportPosition, 1.0f);
        builder.setExtras(AudioTrackExtras.create(mCurrentTrack, currentDuration));
        mPlaybackInfoListener.onPlaybackStateChange(builder.build());
    }

    /**
     * A track already in autoPlayedTracks is ignored entirely. A new one is queued and, if nothing
     * is playing at that moment, started at once.
     */
    public void addToPlayList(Track audioTrack) {
        Log.i("auto", audioTrack.toString());
        if (!autoPlayedTracks.contains(audioTrack)) {
            autoPlayedTracks.add(audioTrack);
            Log.i("auto", "add" + audioTrack.toString());
            if (!autoPlayQueue.contains(audioTrack)) {
                Log.i("auto", "queue" + audioTrack.toString());
                autoPlayQueue.add(audioTrack);
                if (!isPlaying()) {
                    play(audioTrack);
                }
            }
        }
    }

    public void clearPlaylist() {
        if (!autoPlayQueue.isEmpty()) {
            autoPlayQueue.clear();
        }
    }

    public void clearPlayedlist() {
        if (!autoPlayedTracks.isEmpty()) {
            autoPlayedTracks.clear();
        }
    }

    /**
     * The STOPPED report also sets mCurrentMediaPlayedToCompletion through setNewState, so the
     * next play() reloads.
     */
    public void onStop() {
        release();
        setNewState(PlaybackStateCompat.STATE_STOPPED);
    }

    /**
     * Releases the player before cancelling streaming and downloading; the handler object itself
     * is kept until initializeMediaPlayer replaces it.
     */
    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (audioStreamingHandler != null) {
            audioStreamingHandler.cancelStreaming();
            audioStreamingHandler.cancelDownloading();
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * The isPlaying guard keeps a repeated play() from reporting PLAYING a second time.
     */
    protected void onPlay() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            setNewState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    @Override
    protected void onPause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setNewState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    /**
     * Position source: a pending seek is reported if there is one, otherwise the player's position
     * is read. For example, seekTo(20000) while paused reports 20000; the next PLAYING report
     * still shows 20000 and then clears the pending seek. With no player, the previous position
     * and duration are reported again.
     */
    private void setNewState(@PlaybackStateCompat.State int newPlayerState) {
        mState = newPlayerState;
        if (mState == PlaybackStateCompat.STATE_STOPPED) {
            mCurrentMediaPlayedToCompletion = true;
        }
        if (mSeekWhileNotPlaying >= 0) {
            reportPosition = mSeekWhileNotPlaying;
            if (mState == PlaybackStateCompat.STATE_PLAYING) {
                mSeekWhileNotPlaying = -1;
            }
            if (mMediaPlayer != null) {
                currentDuration = mMediaPlayer.getDuration();
            }
        } else if (mMediaPlayer != null) {
            reportPosition = mMediaPlayer.getCurrentPosition();
            currentDuration = mMediaPlayer.getDuration();
        }

        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        builder.setActions(getAvailableActions());
        builder.setState(mState, reportPosition, 1.0f);
        builder.setExtras(AudioTrackExtras.create(mCurrentTrack, currentDuration));
        mPlaybackInfoListener.onPlaybackStateChange(builder.build());
    }

    /**
     * Builds a bitmask from the current state; NONE, BUFFERING, ERROR and any other state use the
     * default set, which is the only one that includes PLAY_PAUSE.
     */
    private long getAvailableActions() {
        switch (mState) {
            case PlaybackStateCompat.STATE_STOPPED:
                return PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                        | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;

            case PlaybackStateCompat.STATE_PAUSED:
                return PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                        | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;

            case PlaybackStateCompat.STATE_PLAYING:
                return PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SEEK_TO
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                        | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;

            default:
                return PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                        | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;
        }
    }

    /**
     * Does nothing without a player. While not playing, the target is stored so that reports show
     * it before the player catches up, and the current state is reported again with the new
     * position.
     */
    public void seekTo(int seekPosition) {
        if (mMediaPlayer != null) {
            if (!mMediaPlayer.isPlaying()) {
                mSeekWhileNotPlaying = seekPosition;
            }
            mMediaPlayer.seekTo(seekPosition);
            setNewState(mState);
        }
    }

    /**
     * Clamped to the duration; for example, at 170000 of 180000, forward(30000) seeks to 180000.
     */
    @Override
    public void forward(int ms) {
        seekTo(Math.min(currentDuration, reportPosition + ms));
    }

    /**
     * Clamped at zero; for example, at 4000, rewind(10000) seeks to 0.
     */
    @Override
    public void rewind(int ms) {
        seekTo(Math.max(0, reportPosition - ms));
    }

    @Override
    public void setVolume(float volume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * The stream type only applies to a newly created player, so after pausing, setting the
     * completion flag forces play() into its reload branch. Playback then resumes the same track
     * at the last reported position, on the new stream.
     */
    @Override
    protected void sensorChanged(int condition) {
        if (condition == SensorAudioHelper.SENSOR_NEAR) {
            audioStreamType = AUDIO_HEADPHONE;
        } else {
            audioStreamType = AUDIO_SPEAKER;
        }
        pause();
        int currentPosition = reportPosition;
        mCurrentMediaPlayedToCompletion = true;
        play(mCurrentTrack, currentPosition);
    }

    private AudioAttributes createAudioAttributes(int streamType) {
        // The speaker stream maps to USAGE_MEDIA; any other value maps to
        // USAGE_VOICE_COMMUNICATION.
        int type = streamType == AudioTrackPlayer.AUDIO_SPEAKER ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION;
        return new AudioAttributes.Builder().setUsage(type).build();
    }

    /**
     * Packs the track and its duration into the Bundle carried as playback-state extras. Track has
     * to be Serializable because it is stored with putSerializable.
     */
    public static class AudioTrackExtras {
        private static final String TRACK = "TRACK";
        private static final String DURATION = "DURATION";

        public static Bundle create(@Nullable Track track, int currentDuration) {
            Bundle extras = new Bundle();
            extras.putSerializable(TRACK, track);
            extras.putInt(DURATION, currentDuration);

            return extras;
        }

        /**
         * Returns null when the bundle is null or has no track entry.
         */
        @Nullable
        public static Track getAudioTrack(@Nullable Bundle extras) {
            if (extras != null && extras.containsKey(TRACK)) {
                return (Track) extras.getSerializable(TRACK);
            }

            return null;
        }

        /**
         * Returns 0 when the bundle is null or has no duration entry.
         */
        public static int getAudioTrackDuration(@Nullable Bundle extras) {
            if (extras != null && extras.containsKey(DURATION)) {
                return extras.getInt(DURATION);
            }

            return 0;
        }
    }
}
