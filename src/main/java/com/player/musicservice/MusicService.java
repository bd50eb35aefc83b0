/*
 * Runs the media session that MediaBrowserHelper connects to, and turns its callbacks into calls
 * on an AudioTrackPlayer. onCreate builds the session, attaches MediaSessionCallback and publishes
 * the session token for browsers. It then creates the notification manager and the player, giving
 * the player a MediaPlayerListener. Standard transport callbacks and the custom MANUAL_PLAY,
 * AUTO_PLAY and CLEAR_AUTO_PLAY commands reach the player. The player reports state back through
 * the listener, which sets it on the session and moves the service into or out of the foreground.
 * ServiceManager, startForegroundSafely and onDestroy share mServiceInStartedState, so
 * startForegroundService is requested once per started period.
 */
package com.player.musicservice;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.player.musicservice.notification.MediaNotificationManager;
import com.player.musicservice.players.AudioTrackPlayer;
import com.player.musicservice.players.BaseTrackPlayer;
import com.player.musicservice.players.Track;

import java.util.List;

import kt.belrenix.common.helpers.ForegroundExceptionHelper;

public class MusicService extends MediaBrowserServiceCompat {

    private static final String TAG = "MusicService";

    public static final String MUSICSERVICE_AUDIO_TRACK = "MUSICSERVICE_AUDIO_TRACK";

    private MediaSessionCompat mSession;
    private MediaNotificationManager mMediaNotificationManager;
    private BaseTrackPlayer mPlayback;
    private MediaSessionCallback mCallback;
    /**
     * True once startForegroundService has been requested; cleared when playback stops or the
     * service is destroyed.
     */
    private boolean mServiceInStartedState;

    @Override
    public void onCreate() {
        super.onCreate();

        // Create a new MediaSession.
        mSession = MediaHelper.INSTANCE.MediaSessionCompatExtended(this);

        mCallback = new MediaSessionCallback();

        mSession.setCallback(mCallback);

        mSession.setFlags( MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);

        // Client connections complete only after the token is set. Without it, onConnected in
        // MediaBrowserHelper would never fire.
        setSessionToken(mSession.getSessionToken());

        mMediaNotificationManager =  new MediaNotificationManager(this);

        // Created last, because its listener uses mSession and mMediaNotificationManager when the
        // state changes.
        mPlayback = new AudioTrackPlayer(this,new MediaPlayerListener());
        Log.d(TAG, "onCreate: MusicService creating MediaSession, and MediaNotificationManager");
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Every client package receives the same root, so no connection is refused here.
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Sends null, so browse requests get no media items.
        result.sendResult(null);
    }

    @Override public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // The app's task was removed, so stop the service
        stopSelf();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: AudioTrackPlayer stopped, and MediaSession released");

        if(mMediaNotificationManager!=null){
            mMediaNotificationManager.onDestroy();
        }

        if(mPlayback!=null){
            mPlayback.destroy();
        }


        if(mSession!=null){
            mSession.release();
        }

        // Cleared so the flag matches a service that is no longer running.
        mServiceInStartedState = false;
    }

    //media session callbacks
    public class MediaSessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPlay() {

            if(mPlayback!=null){
                mPlayback.play();
            }

        }

        @Override
        public void onSeekTo(long position) {
            if(mPlayback!=null){
                // The long position is narrowed with an int cast, so a position above
                // Integer.MAX_VALUE milliseconds would wrap to a negative value.
                mPlayback.seekTo((int) position);
            }
        }

        @Override
        public void onPause() {
            if(mPlayback!=null){
                mPlayback.pause();
            }
        }

        @Override
        public void onStop() {

            if(mPlayback!=null){
                mPlayback.stop();
            }

            if(mSession!=null){
                // Marked inactive so the system stops routing media buttons to this session.
                mSession.setActive(false);
            }

        }

        @Override
        public void onSkipToNext() {
            if(mPlayback!=null){
                // Skip-next is mapped to a seek forward by 5000 rather than to a track change;
                // skip-previous below rewinds by the same amount.
                mPlayback.forward(5000);
            }
        }

        @Override
        public void onSkipToPrevious() {


            if(mPlayback!=null){
                mPlayback.rewind(5000);
            }

        }

        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {

            // Unknown commands fall through and are ignored, and cb is never answered. The known
            // commands read extras without a null check, so they need the Bundle that
            // MediaBrowserHelper builds.
            switch (command) {
                case MediaBrowserHelper.AUTO_PLAY: {
                    if (mPlayback != null) {
                        // The Track is read with the command name as the key, matching how
                        // MediaBrowserHelper.autoPlay stores it.
                        mPlayback.addToPlayList((Track)extras.get(command));
                    }
                    break;
                }

                case MediaBrowserHelper.CLEAR_AUTO_PLAY: {
                    if (mPlayback != null) {
                        mPlayback.clearPlaylist();
                        mPlayback.clearPlayedlist();
                    }
                    break;
                }

                case MediaBrowserHelper.MANUAL_PLAY:
                    if (mPlayback != null) {

                        // This key is present only when the caller gave a start position. Without
                        // it, the player is called with the track alone.
                        if(extras.containsKey(MediaBrowserHelper.MANUAL_PLAY_ARG_START_POSITION_IN_MS)) {
                            int startPosition = extras.getInt(MediaBrowserHelper.MANUAL_PLAY_ARG_START_POSITION_IN_MS,
                                    0);

                            //if a start position is given then compensate for the elapsed time
                            if (startPosition > 0) {
                                // Example: a 30000 ms start stamped at time T and handled at T+250
                                // becomes 30250. If the timestamp is missing, the default is the
                                // current time, so the added difference is 0. A start of 0 or
                                // below skips this and is passed as is.
                                startPosition = startPosition + (int) (System.currentTimeMillis() - extras.getLong
                                        (MediaBrowserHelper.MANUAL_PLAY_ARG_CURRENT_TIME,
                                                System.currentTimeMillis()));
                            }
                            mPlayback.play((Track) extras.get(command), startPosition);
                        }
                        else {
                            mPlayback.play((Track) extras.get(command));
                        }
                        // Cleared after the manual track starts, so a manual play drops any queued
                        // auto-play tracks; the played list is kept.
                        mPlayback.clearPlaylist();
                    }
                    break;
            }

        }
    }

    /*
    Foreground Service Music Notification
     */


    // Receives playback state changes from the player.
    public class MediaPlayerListener implements PlaybackInfoListener {

        /**
         * Its methods work on the outer service's fields, including the notification manager,
         * player and started flag.
         */
        private final ServiceManager mServiceManager;


        MediaPlayerListener(){
            mServiceManager = new ServiceManager();
        }

        @Override
        public void onPlaybackStateChange(PlaybackStateCompat state) {

            // Report the state to the MediaSession.
            mSession.setPlaybackState(state);

            // Manage the started state of this service.
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    mServiceManager.moveServiceToStartedState(state);
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    mServiceManager.updateNotificationForPause(state);
                    break;
                case PlaybackStateCompat.STATE_STOPPED:
                    mServiceManager.moveServiceOutOfStartedState(state);
                    break;
            }
        }


        class ServiceManager {

            private void moveServiceToStartedState(PlaybackStateCompat state) {

                // Rebuilt on every PLAYING report so the notification shows the player's current
                // track.
                Notification notification =
                        mMediaNotificationManager.buildNotification(state,
                                mPlayback.getCurrentTrack(), true);

                Intent intent = new Intent(MusicService.this, MusicService.class);

                // This runs on every PLAYING report, but startForegroundService is requested only
                // on the first one since the last stop.
                startForegroundSafely(intent, notification);

            }

            private void updateNotificationForPause(PlaybackStateCompat state) {

                // Passing false keeps the notification posted while the service leaves the
                // foreground.
                stopForeground(false);

                // Updated under the same id that startForegroundSafely passes to startForeground.
                mMediaNotificationManager.updateNotification(
                        1615654, state, mPlayback.getCurrentTrack(),
                        false);
            }

            private void moveServiceOutOfStartedState(PlaybackStateCompat state) {
                // Passing true removes the notification. stopSelf then ends the started service,
                // and clearing the flag makes the next PLAYING state call startForegroundService
                // again.
                stopForeground(true);
                stopSelf();
                mServiceInStartedState = false;
            }
        }

    }

    /**
     * startForegroundService runs only when the service is not already started. startForeground
     * runs every time to post or replace the notification, and from Android Q on it passes the
     * media playback type.
     */
    private void startForegroundSafely(@NonNull Intent intent, @NonNull  Notification notification) {
        ForegroundExceptionHelper exceptionHelper = ForegroundExceptionHelper.INSTANCE;
        try {
            if (!mServiceInStartedState) {
                ContextCompat.startForegroundService(this, intent);
                mServiceInStartedState = true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(1615654, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            }
            else {
                startForeground(1615654, notification);
            }
        }
        catch (IllegalStateException e) {
            // From Android S on, an exception the helper recognises as
            // ForegroundServiceStartNotAllowedException is handed to the helper instead of
            // propagating. Any other IllegalStateException is rethrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && exceptionHelper.instanceOfForegroundServiceStartNotAllowedException(e)) {
                exceptionHelper.onForegroundServiceStartNotAllowedException(
                        exceptionHelper.castToForegroundServiceStartNotAllowedException(e));
            }
            else {
                throw e;
            }
        }
    }
}
