package io.belrenix.pop_app_android

import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Bundle
import android.os.Process
import android.os.ResultReceiver
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaController

/**
 * Stand-in for the platform's media session service, for running under Robolectric (whose media
 * controllers reach no session): commands and transport controls go to [session], the app's session
 * in this process, through its own callback binder as the service would deliver them.
 */
object MediaSessionLink {
    /**
     * Set by AppStart.bindMusicService. While it is null, deliver does nothing.
     */
    var session: MediaSession? = null

    fun deliver(name: String, vararg args: Any?) {
        // mCbStub is MediaSession's private callback binder, so a renamed field breaks this.
        val stub = MediaSession::class.java.getDeclaredField("mCbStub").apply { isAccessible = true }.get(session ?: return)
        // Takes the first method with that name and passes this process's package, pid and uid
        // ahead of the arguments.
        stub.javaClass.methods.first { it.name == name }.invoke(stub, "io.belrenix.pop_app_android", Process.myPid(), Process.myUid(), *args)
    }

    @Implements(MediaController::class)
    class Controller : ShadowMediaController() {
        @Implementation
        protected fun sendCommand(command: String, args: Bundle?, cb: ResultReceiver?) = deliver("onCommand", command, args, cb)
    }

    @Implements(MediaController.TransportControls::class)
    class Controls {
        /**
         * These replace the platform transport controls, so play, pause, stop and seek go straight
         * to the session.
         */
        @Implementation protected fun play() = deliver("onPlay")
        @Implementation protected fun pause() = deliver("onPause")
        @Implementation protected fun stop() = deliver("onStop")
        @Implementation protected fun seekTo(pos: Long) = deliver("onSeekTo", pos)
    }
}
