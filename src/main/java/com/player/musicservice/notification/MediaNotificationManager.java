/*
 * Builds and posts the media-style notification that a playback service shows, with previous,
 * play/pause and next buttons. The constructor cancels any notifications the app is already
 * showing and builds the four button actions once, each wrapping a PendingIntent from MediaHelper
 * for one PlaybackStateCompat action. updateNotification posts the result of buildNotification
 * under the caller's id. buildNotification makes sure the channel exists on Android O and later,
 * then fills in the style, icons, text and buttons from the current playback state and track.
 */
package com.player.musicservice.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.player.musicservice.MediaHelper;
import com.player.musicservice.R;
import com.player.musicservice.players.Track;

public class MediaNotificationManager {
    public static final String TAG = "MediaNotificationManager";
    public static final int MUSIC_NOTIFICATION_ID = 1615654;
    public static final String CHANNEL_ID = "voxcity.mediaplayer.channel";
    public static final String CHANNEL_NAME = "voxcity.mediaplayer";
    private final NotificationManagerCompat mNotificationManagerCompat;
    private final Service mService;
    private final NotificationCompat.Action mPlayAction;
    private final NotificationCompat.Action mPauseAction;
    private final NotificationCompat.Action mRewindAction;
    private final NotificationCompat.Action mForwardAction;

    /**
     * The four actions are built once and reused by every buildNotification call; only the choice
     * between play and pause changes from one call to the next.
     */
    public MediaNotificationManager(Service service) {
        mService = service;
        mNotificationManagerCompat = NotificationManagerCompat.from(service);
        mNotificationManagerCompat.cancelAll();
        mPlayAction = new NotificationCompat.Action(R.drawable.ic_play_arrow_white_24dp, "PLAY", buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_PLAY));
        mPauseAction = new NotificationCompat.Action(R.drawable.ic_pause_white_24dp, "PAUSE", buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_PAUSE));
        mRewindAction = new NotificationCompat.Action(R.drawable.ic_skip_previous_white_24dp, "REWIND", buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));
        mForwardAction = new NotificationCompat.Action(R.drawable.ic_skip_next_white_24dp, "NEXT", buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_SKIP_TO_NEXT));

    }

    /**
     * Every button, the cancel button and the delete intent go through this helper, each with a
     * PlaybackStateCompat action constant such as ACTION_PLAY or ACTION_STOP.
     */
    private PendingIntent buildMediaButtonPendingIntent(Service service, long action) {
        return MediaHelper.INSTANCE.buildMediaButtonPendingIntentExtend(service, action);
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
    }

    /**
     * Posting again with the same id replaces the notification already shown under that id instead
     * of adding a second one.
     */
    public void updateNotification(int notificationId, PlaybackStateCompat state, Track track, boolean isForeground) {
        if (mNotificationManagerCompat != null) {
            mNotificationManagerCompat.notify(notificationId, buildNotification(state, track, isForeground));
        }
    }

    /**
     * state must be non-null because getState() is called on it; track may be null, which gives
     * the title "track", the text "info" and the headset icon. isForeground becomes the ongoing
     * flag, so the notification cannot be swiped away while the service runs in the foreground.
     */
    public Notification buildNotification(PlaybackStateCompat state, Track track, boolean isForeground) {
        if (isAndroidOOrHigher()) {
            createChannel();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mService, CHANNEL_ID);

        // The compact-view indices 0, 1 and 2 are positions in the order actions are added below:
        // rewind is 0, play or pause is 1, next is 2. Both the cancel button and the delete intent
        // send ACTION_STOP, so dismissing the notification stops playback.
        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(0, 1, 2)
                .setShowCancelButton(true)
                .setCancelButtonIntent(buildMediaButtonPendingIntent(mService,
                        PlaybackStateCompat.ACTION_STOP));
        builder.setStyle(mediaStyle);
        // The middle button is pause only while the state is STATE_PLAYING; paused, buffering or
        // stopped states all get play. FOREGROUND_SERVICE_IMMEDIATE asks the system to show a
        // foreground-service notification at once rather than after a delay.
        builder.setShowWhen(false)
                .setLargeIcon(createLargeIcon(track))
                .setSmallIcon(createSmallIcon(track))
                .setContentTitle(track != null ? track.getAudioTitle() : "track")
                .setContentText(track != null ? track.getAudioInfo() : "info")
                .setDeleteIntent(buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_STOP))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(mRewindAction)
                .addAction(state.getState() == PlaybackStateCompat.STATE_PLAYING ? mPauseAction : mPlayAction)
                .setOngoing(isForeground)
                .addAction(mForwardAction)
                .setCategory(NotificationCompat.CATEGORY_SERVICE).setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
        return builder.build();
    }

    /**
     * If reading the track image throws OutOfMemoryError, the system headset drawable is decoded
     * instead, so the notification still gets a large icon.
     */
    private Bitmap createLargeIcon(Track track) {
        try {
            return track != null ? track.getAudioImage() : BitmapFactory.decodeResource(mService.getResources(), android.R.drawable.stat_sys_headset);
        } catch (OutOfMemoryError e) {
            return BitmapFactory.decodeResource(mService.getResources(), android.R.drawable.stat_sys_headset);
        }
    }

    /**
     * Called only on Android O and later because NotificationChannel needs API 26. The settings
     * below take effect only when the channel is first created; when it already exists it is
     * reused unchanged.
     */
    private void createChannel() {
        NotificationManager notificationManager = mService.getSystemService(NotificationManager.class);
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription("Voxcity MediaPlayer");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notificationChannel);
                Log.d(TAG, "createChannel: New channel created");
            } else {
                Log.d(TAG, "createChannel: Existing channel reused");
            }
    }

    private boolean isAndroidOOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * The track argument is not used; the small icon is always the system headset drawable.
     */
    private int createSmallIcon(Track track) {
        return android.R.drawable.stat_sys_headset;
    }

}
