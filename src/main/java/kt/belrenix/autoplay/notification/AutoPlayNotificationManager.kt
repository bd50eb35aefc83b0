/*
 * Builds and posts the autoplay notification on a single silent, high-importance channel. Creating
 * the manager cancels every notification the app currently shows. Each build first makes sure the
 * channel exists, then assembles a notification with a Stop action and the caller's intents. The
 * overload that takes an id posts the result, while the other only returns it, for example so a
 * foreground service can use it. clear removes only the notification posted under
 * AUTOPLAY_NOTIFICATION_ID.
 */
package kt.belrenix.autoplay.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import kt.belrenix.common.R

class AutoPlayNotificationManager(private val context: Context) {

    private val mNotificationManagerCompat: NotificationManagerCompat = NotificationManagerCompat.from(context)

    /**
     * Runs once per instance, so notifications left from earlier runs, including ones under other
     * ids, disappear as soon as this manager is created.
     */
    init {
        mNotificationManagerCompat.cancelAll()
    }

    /**
     * Posts under the given id; posting again with the same id replaces the shown notification
     * instead of adding a second one.
     */
    fun buildNotification(
        id: Int,
        info: String,
        message: String,
        ongoing: Boolean,
        contentIntent: PendingIntent?,
        stopIntent: PendingIntent?
    ) {
        mNotificationManagerCompat?.notify(id, buildNotification(info, message, ongoing, contentIntent, stopIntent))
    }

    fun buildNotification(
        info: String,
        message: String,
        ongoing: Boolean,
        contentIntent: PendingIntent?,
        stopIntent: PendingIntent?
    ): Notification {
        // On Android 8 and later the channel must exist before a notification on CHANNEL_ID is
        // shown, so every build checks for it first.
        createChannel()
        val builder =
            NotificationCompat.Builder(context, CHANNEL_ID)
                .setDefaults(Notification.DEFAULT_LIGHTS) //used to stop the device from making sounds or vibrating by default
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_map_user_position)
                .setTicker("Autoplay for $info")
                .setContentTitle("Autoplay for $info")
                .setContentText(message)
                .setContentInfo("Info")
                .addAction(R.drawable.ic_close_search, "Stop", stopIntent)
                .setContentIntent(contentIntent)
                .setOngoing(ongoing)
                .setOnlyAlertOnce(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        // On Android 12 and later the system may delay showing a foreground service notification;
        // FOREGROUND_SERVICE_IMMEDIATE asks it to show the notification at once.
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        }
        // Priority only matters below Android 8; newer devices take importance from the channel.
        builder.setPriority(Notification.PRIORITY_MAX)
        return builder.build()
    }

    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(
                    NotificationManager::class.java
                )
            // Once a channel exists its settings stay fixed, so an existing channel is reused as
            // it is. Changes made below only reach fresh installs or a new CHANNEL_ID.
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            val name: CharSequence = CHANNEL_NAME
            val description = "That service helps u get GPS "
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
                mChannel.description = description
                // A null sound makes the channel silent, in line with the vibration being turned
                // off below.
                mChannel.setSound(null, null)
                mChannel.enableLights(false)
                mChannel.lightColor = Color.BLUE
                mChannel.enableVibration(false)
                mChannel.enableLights(true)
                mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationManager.createNotificationChannel(mChannel)
                Log.d(TAG, "createChannel: New channel created")
            } else {
                Log.d(TAG, "createChannel: Existing channel reused")
            }
        }
    }

    /**
     * Cancels only AUTOPLAY_NOTIFICATION_ID; notifications posted by buildNotification under other
     * ids stay visible.
     */
    fun clear() {
        mNotificationManagerCompat?.cancel(AUTOPLAY_NOTIFICATION_ID)
    }

    companion object {
        const val AUTOPLAY_NOTIFICATION_ID = 161565412
        val TAG = "AutoPlayNotificationManager"
        const val CHANNEL_ID = "autoplay.newChannelId"
        const val CHANNEL_NAME = "autoplay.channelName"
    }
}
