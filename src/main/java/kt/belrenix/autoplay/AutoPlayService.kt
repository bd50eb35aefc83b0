/*
 * Runs a foreground service that starts and stops autoplay observation in an injected view model
 * and shows its progress in a notification. Companion helpers send start or stop intents, and
 * onStartCommand dispatches on the action: start begins observing with a uid and level and then
 * enters the foreground, while stop ends observing, leaves the foreground, stops the service and
 * clears the notification. onCreate wires two combined LiveData streams whose uid, info and
 * message triples rebuild the notification. Binding returns the running service instance through a
 * local binder.
 */
package kt.belrenix.autoplay

import android.app.Activity
import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.WindowManager
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kt.belrenix.autoplay.notification.AutoPlayNotificationManager
import kt.belrenix.common.helpers.combine
import timber.log.Timber

@AndroidEntryPoint
class AutoPlayService : Hilt_AutoPlayService() {

    companion object {
        const val ACTION_START_UPDATES = "auto_play_action_start_updates"
        const val ARG_UID = "arg_uid"
        const val ARG_LEVEL_ID = "arg_level_id"
        const val ACTION_STOP_UPDATES = "auto_play_action_stop_updates"

        /**
         * On API 26 and above the service is started as a foreground service, which obliges it to
         * call startForeground soon after; onStartCommand does that through
         * enterForegroundService.
         */
        fun startAutoPlay(context: Context, uid: String, levelId: Int) {
            runWithCatchError {
                val intent = Intent(context, AutoPlayService::class.java)
                val action = ACTION_START_UPDATES
                intent.action = action
                intent.putExtra(ARG_UID, uid)
                intent.putExtra(ARG_LEVEL_ID, levelId)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            }
        }

        /**
         * Any Exception thrown by the block is logged and swallowed, and the block's result is
         * discarded, so callers never see a failure.
         */
        private inline fun <R> runWithCatchError(block: () -> R) {
            try {
                block.invoke()
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }

        /**
         * Stopping goes through an intent rather than stopService so that onStartCommand can stop
         * observing and clear the notification before the service stops itself.
         */
        fun stopAutoPlay(context: Context) {
            runWithCatchError {
                val intent = Intent(context, AutoPlayService::class.java)
                intent.action = ACTION_STOP_UPDATES
                context.startService(intent)
            }
        }

        fun stopService(context: Context) {
            runWithCatchError {
                context.stopService(Intent(context, AutoPlayService::class.java))
            }
        }

        @Deprecated("useless")
        fun bind(
            context: Context,
            connection: ServiceConnection
        ) {
            // The keep-screen-on flag is only touched when the context is an Activity, and unBind
            // clears it the same way.
            if (context is Activity) context.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            context.bindService(
                Intent(context, AutoPlayService::class.java),
                connection,
                Context.BIND_AUTO_CREATE
            )
        }

        @Deprecated("useless")
        fun unBind(
            context: Context,
            connection: ServiceConnection
        ) {
            if (context is Activity) context.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            context.unbindService(connection)
        }
    }

    @Inject
    lateinit var viewModel: AutoPlayLocationViewModel
    /**
     * Lazy creation defers building the manager until first use, when the service context is
     * attached.
     */
    private val autoPlayNotificationManager by lazy { AutoPlayNotificationManager(this@AutoPlayService) }

    override fun onCreate() {
        super.onCreate()
        // Both observers use the service as lifecycle owner, so they stay active for as long as
        // the service lives.
        observeAutoPlayInfo()
        observeAutoPlayInfoError()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // The two checks are independent, and a null intent, such as a sticky restart delivers,
        // matches neither, so nothing is started on restart.
        if (intent?.action == ACTION_STOP_UPDATES) {
            exitForegroundService()
        }
        if (intent?.action == ACTION_START_UPDATES) {
            // A missing uid becomes an empty string and a missing level becomes -1.
            val uid = intent.getStringExtra(ARG_UID) ?: ""
            start(uid, intent.getIntExtra(ARG_LEVEL_ID, -1))
            enterForegroundService(uid)
        }
        return START_STICKY
    }

    private fun enterForegroundService(uid: String) {
        try {
            // A failure here is logged and not rethrown, so observing started just before keeps
            // running even if the service never reaches the foreground.
            startForeground(AutoPlayNotificationManager.AUTOPLAY_NOTIFICATION_ID, createNotification(uid))
        } catch (ex: Exception) {
            Timber.wtf(ex, "enterForeground can't startForegroundWorkAround")
        }
    }

    private fun exitForegroundService() {
        stop()
        // Passing true also removes the foreground notification.
        stopForeground(true)
        stopSelf()
        autoPlayNotificationManager.clear()
    }

    private fun stop() {
        viewModel.stopObserving()
    }

    private fun start(uid: String, levelId: Int) {
        viewModel.startObserving(uid, levelId)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Removing the app's task stops the service, and onDestroy then stops observing.
        stopSelf()
    }

    override fun onDestroy() {
        // Observing is stopped here too, so stopService from the companion still ends it.
        stop()
        super.onDestroy()
    }

    private val localBinder = LocalBinder()

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return localBinder
    }

    /**
     * The binder hands out the service itself, so a bound client can call its members directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): AutoPlayService = this@AutoPlayService
    }

    class AutoPlayLocationServiceConnection : ServiceConnection {

        private var _service: AutoPlayService? = null
        val service: AutoPlayService?
            get() = _service

        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            // The cast assumes the binder came from this service's onBind.
            _service = (binder as LocalBinder).getService()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            _service = null
        }
    }

    private fun observeAutoPlayInfoError() {
        // Shares uid and info with the other observer, so whichever stream changes last decides
        // the message shown; a null message becomes an empty string.
        combine(
            viewModel.autoPlayUid,
            viewModel.autoPlayInfo,
            viewModel.errorMessageLiveData,
        ) { uid, info, message -> Triple(uid ?: "", info ?: "", message ?: "") }
            .observe(this) { triple ->
                updateNotification(triple.first, triple.second, triple.third)
            }
    }

    private fun observeAutoPlayInfo() {
        combine(
            viewModel.autoPlayUid,
            viewModel.autoPlayInfo,
            viewModel.autoPlayItemState,
        ) { uid, info, item ->
            Triple(
                uid ?: "",
                info ?: "",
                item?.let {
                    "We've added to playlist: " + item.title + " \n" + "Time of detection:" +
                            SimpleDateFormat(
                                "HH:mm:ss",
                                Locale.getDefault()
                            ).format(Date())
                } ?: ""
            )
        }.observe(this) { triple -> updateNotification(triple.first, triple.second, triple.third) }
    }

    private fun createNotification(uid: String): Notification {
        // The first notification always shows progress with a fixed waiting text.
        return autoPlayNotificationManager.buildNotification(
            "Map",
            "Please wait for autoplay point...",
            true,
            createPendingIntentGetActivity(this, uid),
            createStopIntent(this)
        )
    }

    private fun updateNotification(
        uid: String,
        info: String,
        message: String,
        showProgress: Boolean = true
    ) {
        autoPlayNotificationManager.buildNotification(
            AutoPlayNotificationManager.AUTOPLAY_NOTIFICATION_ID,
            info,
            message,
            showProgress,
            createPendingIntentGetActivity(this, uid),
            createStopIntent(this)
        )
    }

    /**
     * Public and overwritten on every call to createPendingIntentGetActivity.
     */
    var intent: Intent? = null
    private fun createPendingIntentGetActivity(context: Context, uid: String): PendingIntent {

        fun createIntent(className: String) = try {
            // A missing class yields null instead of an exception, which drives the fallback
            // below.
            Intent(this, Class.forName(className))
        } catch (ex: ClassNotFoundException) {
            null
        }

        intent =
            createIntent(
                "com.voxtours.citypass.MainActivity"
            )
        // Falls back to the map screen when the main activity class isn't present
        if (intent == null) {
            // Only this fallback intent carries the uid extra.
            intent =
                createIntent(
                    "io.belrenix.pop_app_android.v2.mapflow.MapActivity"
                )!!.also { it.putExtra(ARG_UID, uid) }
        }
        // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is set there
        // and only FLAG_UPDATE_CURRENT is set on older versions.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent
            // and replaces its extras with the latest ones.
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    private fun createStopIntent(context: Context): PendingIntent {
        // Tapping this action delivers ACTION_STOP_UPDATES to onStartCommand, which runs the same
        // exit path as stopAutoPlay.
        return PendingIntent.getService(
            context,
            0,
            Intent(context, AutoPlayService::class.java)
                .setAction(ACTION_STOP_UPDATES),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
