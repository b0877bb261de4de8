/*
 * Stand-in for Rover Campaigns' push receiver (not served by any registry). A Rover push carries,
 * under the data key "rover", a JSON object with "id", "title", "body" and an optional "deepLink":
 * it goes into the inbox and is shown as a system notification that opens the deep link (or the
 * app when it has none).
 */
package io.rover.campaigns.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import io.rover.campaigns.notifications.domain.Notification
import org.json.JSONObject
import java.util.Date

class PushReceiverInterface(private val context: Context, private val store: NotificationStoreInterface) {

    var pushToken: String? = null
        private set

    fun onTokenRefresh(token: String?) {
        pushToken = token
    }

    fun onMessageReceivedData(parameters: Map<String, String>) {
        val payload = JSONObject(parameters[PAYLOAD_KEY] ?: return)
        val notification = Notification(
            id = payload.getString("id"),
            title = payload.optString("title").takeIf { it.isNotEmpty() },
            body = payload.optString("body"),
            deliveredAt = Date(),
            deepLink = payload.optString("deepLink").takeIf { it.isNotEmpty() }
        )
        store.add(notification)
        show(notification)
    }

    private fun show(notification: Notification) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "Rover", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val open = notification.deepLink?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)).setPackage(context.packageName) }
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: return
        val builder = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, notification.id.hashCode(), open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        manager.notify(notification.id.hashCode(), builder.build())
    }

    companion object {
        const val PAYLOAD_KEY = "rover"
        private const val CHANNEL = "rover"
    }
}
