/*
 * Turns incoming Firebase Cloud Messaging messages that have a notification payload into a system
 * notification. onMessageReceived filters the messages, and showNotification builds the
 * notification. On Android O and later, showNotification also registers the channel. When the data
 * map holds a link, it adds a tap action that opens the link in WebActivity. The channel id given
 * to the builder and to NotificationChannel must stay identical, or the notification is not shown
 * on O and later.
 */
package io.belrenix.pop_app_android

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kt.belrenix.common.activity.WebActivity

class NotificationService : FirebaseMessagingService() {

  companion object {
    const val NOTIFICATION_REMOTE_LINK = "link"
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    // Data-only messages are dropped here, so a link sent without a notification payload is never
    // shown.
    if (remoteMessage.notification != null) {
      showNotification(remoteMessage)
    }
  }

  private fun showNotification(remoteMessage: RemoteMessage) {
    val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(
      this,
      "default_notification_channel_id"
    ) //Set the icon
      .setSmallIcon(R.mipmap.ic_launcher)
      .setContentText(remoteMessage.notification?.body)
      .setContentTitle(remoteMessage.notification?.title)
      .setAutoCancel(true)
      .setSound(defaultSoundUri)
    var resultIntent: Intent? = null
    if (remoteMessage.data.containsKey(NOTIFICATION_REMOTE_LINK)) {
      val openLink: String = remoteMessage.data[NOTIFICATION_REMOTE_LINK] as String
      resultIntent = Intent(this, WebActivity::class.java)
      resultIntent.putExtra("ARG_STRING_LINK", openLink)
    }
    val notificationManager: NotificationManager =
      getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Channels exist only from API 26. This code runs on every message, and creating a channel
    // that already exists is allowed, so no prior check is needed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val mChannel: NotificationChannel = NotificationChannel(
        "default_notification_channel_id",
        getString(R.string.app_name),
        NotificationManager.IMPORTANCE_DEFAULT
      )
      notificationManager.createNotificationChannel(mChannel)
    }
    // Only a message carrying a link gets a tap action
    if (resultIntent != null) {
      val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(this)
      // The parent stack means Back from WebActivity goes to its parent activity, if the manifest
      // declares one, instead of leaving the app.
      stackBuilder.addNextIntentWithParentStack(resultIntent)
      val resultPendingIntent: PendingIntent? =
        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
      notificationBuilder.setContentIntent(resultPendingIntent)
    }
    // The fixed id 0 means each new message replaces the previous notification instead of adding
    // another.
    notificationManager.notify(0, notificationBuilder.build())
  }
}
