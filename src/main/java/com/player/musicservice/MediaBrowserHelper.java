/*
 * Wraps a MediaBrowserCompat connection to a MediaBrowserServiceCompat so callers can drive
 * playback and follow its state without handling the connection themselves. connect() builds the
 * browser. Once the service answers, MediaBrowserConnectionCallback creates the
 * MediaControllerCompat. From then on, every playback or metadata change reaches the single
 * internal MediaControllerCallback, which fans it out to the callbacks added with
 * registerCallback. Transport methods and custom commands go through the controller and quietly do
 * nothing until it exists. MANUAL_PLAY and AUTO_PLAY carry a Track in a Bundle under a key equal
 * to the command name, and MusicService reads it back by that name.
 */
package com.player.musicservice;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;

import com.player.musicservice.players.Track;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaBrowserHelper {

    // This is our MediaBrowser: we use it to 'connect' to our `MusicService`
    private MediaBrowserCompat mMediaBrowser;

    // This is our MediaController, used to control media playback. We wrap the
    // MediaControllerCompat transport controls in our helper methods.
    private MediaControllerCompat mMediaController;

    // This is the Context used to create the MediaBrowser and MediaController
    private final Context mContext;

    // This is the class we use to create the MediaBrowser.
    private final Class<? extends MediaBrowserServiceCompat> mMediaBrowserServiceClass;

    private static final String TAG = "MediaBrowserHelper";

    /**
     * The single forwarder registered on the controller; keeping one instance lets disconnect
     * unregister exactly what onConnected registered.
     */
    private final MediaControllerCallback mMediaControllerCallback;

    /**
     * Listeners fed by performOnAllCallbacks. registerCallback appends without checking for
     * duplicates, so a callback added twice receives each event twice.
     */
    private final List<MediaControllerCompat.Callback> mCallbackList =
            new ArrayList<MediaControllerCompat.Callback>();

    /**
     * Set true in onConnected, once the controller exists.
     */
    private boolean isConnected = false;

    /**
     * Used both as the command name and as the Bundle key under which play(Track, Integer) stores
     * the Track.
     */
    public static final String MANUAL_PLAY = "MANUAL_PLAY";

    /**
     * Used both as the command name and as the Bundle key for the Track passed by autoPlay.
     */
    public static final String AUTO_PLAY = "AUTO_PLAY";
    /**
     * Sent with an empty Bundle by clearAutoPlay.
     */
    public static final String CLEAR_AUTO_PLAY = "CLEAR_AUTO_PLAY";


    /**
     * Only stores its arguments; nothing connects until connect() is called.
     */
    public MediaBrowserHelper(Context context,
                              Class<? extends MediaBrowserServiceCompat> mediaBrowserServiceClass
    ) {
        mContext = context;
        mMediaBrowserServiceClass = mediaBrowserServiceClass;
        mMediaControllerCallback = new MediaControllerCallback();
    }


    /**
     * While a browser exists, repeated calls do nothing but log, because the null check keeps the
     * first browser. After disconnect() nulls it, the next call builds a fresh one. The controller
     * only becomes available later, when onConnected fires.
     */
    public void connect() {
        // The MediaBrowser should only ever be created once, here.
        if (mMediaBrowser == null) {
            mMediaBrowser = new MediaBrowserCompat(mContext,
                    new ComponentName(mContext, mMediaBrowserServiceClass),
                    new MediaBrowserConnectionCallback(),
                    null);
            mMediaBrowser.connect();
        }
        Log.d(TAG, "connect: Creating MediaBrowser, and connecting");
    }

    /**
     * Releases the MediaController and disconnects the MediaBrowser so nothing is holding on to
     * any resources required by the MediaBrowser.
     */
    public void disconnect() {
        // This runs first, while mMediaController is still set, so callbacks get a STATE_NONE
        // state that keeps the last extras. Once the controller is nulled below, the same call
        // could only send null.
        resetStateWithPlaybackState();
        if (mMediaController != null) {
            // Make sure we don't leak our call back anywhere
            mMediaController.unregisterCallback(mMediaControllerCallback);
            mMediaController = null;
        }
        if (mMediaBrowser != null) {
            // Disconnect the MediaBrowser
            mMediaBrowser.disconnect();
            mMediaBrowser = null;
        }
        // The final reset sends null to every callback, so listeners end with no state at all.
        resetState();
        Log.d(TAG, "disconnect: Releasing MediaController, Disconnecting from MediaBrowser");
    }

    /**
     * The browser invokes this once the service accepts the connection; getSessionToken is only
     * usable from this point.
     */
    private class MediaBrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
        @Override
        public void onConnected() {
            // Create a MediaControllerCompat.
            mMediaController =
                    new MediaControllerCompat(
                            mContext, mMediaBrowser.getSessionToken());


            // The callback is registered before the state is read, so later changes are not
            // missed. The current state is then pushed once by hand, so callbacks registered
            // before the connection start from it.
            mMediaController.registerCallback(mMediaControllerCallback);
            // a session that has played nothing yet has no state to report
            if (mMediaController.getPlaybackState() != null)
                mMediaControllerCallback.onPlaybackStateChanged(mMediaController.getPlaybackState());

            isConnected = true;
        }
    }

    // Receive callbacks from the MediaController and forward them to all registered callbacks.
    private class MediaControllerCallback extends MediaControllerCompat.Callback {

        @Override
        public void onMetadataChanged(final MediaMetadataCompat metadata) {
            performOnAllCallbacks(new CallbackCommand() {
                @Override
                public void perform(@NonNull MediaControllerCompat.Callback callback) {
                    callback.onMetadataChanged(metadata);
                }
            });
        }

        @Override
        public void onPlaybackStateChanged(final PlaybackStateCompat state) {
            performOnAllCallbacks(new CallbackCommand() {
                @Override
                public void perform(@NonNull MediaControllerCompat.Callback callback) {
                    callback.onPlaybackStateChanged(state);
                }
            });
        }

        /**
         * The controller reference stays set here, so the first step still builds STATE_NONE from
         * its last extras. Callbacks then receive two further null states.
         */
        @Override
        public void onSessionDestroyed() {
            resetStateWithPlaybackState();
            resetState();
            onPlaybackStateChanged(null);
        }
    }

    /**
     * A convenience method to safely retrieve the MediaController and throw an exception if it
     * doesn't exist yet.
     *
     * @return A MediaControllerCompat for the current session.
     */
    @NonNull
    protected final MediaControllerCompat getMediaController() {
        // This is null before onConnected runs and after disconnect().
        if (mMediaController == null) {
            throw new IllegalStateException("MediaController is null!");
        }
        return mMediaController;
    }

    /**
     * Called when the MediaController's callbacks should all be reset.
     */
    private void resetState() {
        performOnAllCallbacks(new CallbackCommand() {
            @Override
            public void perform(@NonNull MediaControllerCompat.Callback callback) {
                callback.onPlaybackStateChanged(null);
            }
        });
        Log.d(TAG, "resetState: ");
    }

    /**
     * Called from disconnect and onSessionDestroyed. For each callback it reads the controller's
     * current state. If a state exists, it sends a copy with STATE_NONE, position 0 and speed 0
     * that keeps only the extras; otherwise it sends null.
     */
    private void resetStateWithPlaybackState() {
        performOnAllCallbacks(callback -> {
            PlaybackStateCompat playbackState = mMediaController != null ? mMediaController.getPlaybackState() : null;
            if (playbackState != null) {
                PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder();
                playbackStateBuilder.setState(PlaybackStateCompat.STATE_NONE, 0, 0);
                playbackStateBuilder.setExtras(playbackState.getExtras());
                playbackState = playbackStateBuilder.build();
            }
            callback.onPlaybackStateChanged(playbackState);
        });
        Log.d(TAG, "resetState: ");
    }

    /**
     * A new callback is given the current state right away, when connected and a state exists, so
     * it need not wait for the next change. Null callbacks are ignored.
     */
    public void registerCallback(final MediaControllerCompat.Callback callback) {
        if (callback != null) {
            mCallbackList.add(callback);
            PlaybackStateCompat playbackState = mMediaController != null ? mMediaController.getPlaybackState() : null;
            if (playbackState != null) {
                callback.onPlaybackStateChanged(playbackState);
            }
        }
    }

    /**
     * Returns null when not connected, or when the session has reported no state yet.
     */
    public PlaybackStateCompat getCurrentPlaybackState() {
        return mMediaController != null ? mMediaController.getPlaybackState() : null;
    }

    // Callback used by performOnAllCallbacks
    private interface CallbackCommand {
        void perform(@NonNull MediaControllerCompat.Callback callback);
    }

    /**
     * Dispatches on the calling thread in registration order and skips null entries. A command
     * must not register a callback while this loop runs, because the ArrayList iterator would then
     * throw ConcurrentModificationException.
     */
    private void performOnAllCallbacks(@NonNull CallbackCommand command) {
        MediaControllerCompat.Callback callback;
        for (Iterator<MediaControllerCompat.Callback> iterator = mCallbackList.iterator();
             iterator.hasNext(); ) {
            callback = iterator.next();
            if (callback != null) {
                command.perform(callback);
            }
        }
    }

    //media manual play argument
    public static final String MANUAL_PLAY_ARG_CURRENT_TIME = "MANUAL_PLAY_ARG_CURRENT_TIME";

    // start position argument for manual play
    // it is compensated by the time elapsed since MANUAL_PLAY_ARG_CURRENT_TIME
    public static final String MANUAL_PLAY_ARG_START_POSITION_IN_MS = "MANUAL_PLAY_ARG_START_POSITION_IN_MS";


    /**
     * With no controller the command is dropped without error, so commands sent before the
     * connection are lost rather than queued.
     */
    private void sendCommand(@NonNull String command,
                             Bundle parameters,
                             @Nullable ResultReceiver cb) {
        if (mMediaController != null) {
            mMediaController.sendCommand(command, parameters, cb);
        }
    }


    // Transport Controls.


    public void play() {
        // Like the other transport methods below, this does nothing until onConnected has created
        // the controller.
        if (mMediaController != null) {
            mMediaController.getTransportControls().play();
        }
    }

    public void pause() {
        if (mMediaController != null) {
            mMediaController.getTransportControls().pause();
        }
    }

    public void skipToPrevious() {
        if (mMediaController != null) {
            mMediaController.getTransportControls().skipToPrevious();
        }
    }

    public void skipToNext() {
        if (mMediaController != null) {
            mMediaController.getTransportControls().skipToNext();
        }
    }

    /**
     * The int position is widened to the long that seekTo expects; the service side narrows it
     * back to int.
     */
    public void seekTo(int position) {
        if (mMediaController != null) {
            mMediaController.getTransportControls().seekTo(position);
        }
    }

    public void stop() {
        if (mMediaController != null) {
            mMediaController.getTransportControls().stop();
        }
    }


    /**
     * Playing starts the given track with no start offset; pausing ignores the track.
     */
    public void playPause(Track track, boolean willPlay) {
        if (willPlay)
            play(track, null);
        else
            pause();
    }

    public void playPause(boolean willPlay) {
        if (willPlay)
            play();
        else
            pause();

    }

    /**
     * startPositionInMs may be null, in which case its key is left out and the service plays
     * without a start offset.
     */
    public void play(Track track, Integer startPositionInMs) {

        Bundle bundle = new Bundle();

        // Wall-clock send time. The service subtracts it from its own clock to push the start
        // position forward by the delivery delay.
        bundle.putLong(MANUAL_PLAY_ARG_CURRENT_TIME, System.currentTimeMillis());
        if (startPositionInMs != null) {
            bundle.putInt(MANUAL_PLAY_ARG_START_POSITION_IN_MS, startPositionInMs);

        }
        // Stored under the command name itself, because the service looks the Track up with
        // extras.get(command).
        bundle.putSerializable(MANUAL_PLAY, track);

        sendCommand(MANUAL_PLAY, bundle, null);

    }

    /**
     * On the service side, the Track sent with AUTO_PLAY is added to the player's playlist.
     */
    public void autoPlay(Track appModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(AUTO_PLAY, appModel);

        sendCommand(AUTO_PLAY, bundle, null);
    }

    /**
     * On this command the service clears both its playlist and its played list.
     */
    public void clearAutoPlay() {

        sendCommand(CLEAR_AUTO_PLAY, new Bundle(), null);
    }


}
