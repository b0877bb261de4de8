package com.vallavel.alliance.sys.providers.interfaces.messaging

import android.content.Context
import com.vallavel.alliance.data.models.extras.InboxMessage
import com.vallavel.alliance.sys.providers.interfaces.FirebaseMessageReceiver
import com.vallavel.alliance.sys.providers.interfaces.NotificationChannelManager
import com.vallavel.alliance.sys.providers.interfaces.PSDKTicketingProvider
import com.vallavel.alliance.sys.providers.interfaces.ProviderBase
import com.vallavel.alliance.sys.providers.interfaces.VersionableProvider

/**
 * A messaging SDK: it shows its pushes, keeps the notification channels and serves the inbox
 * that InboxActivity shows. ProviderManager.getNotificationProvider gives the main one.
 */
interface PushProvider : FirebaseMessageReceiver, ProviderBase, VersionableProvider {
    var isMainProvider: Boolean

    var notificationChannelManager: NotificationChannelManager

    var supportsInboxCount: Boolean

    /** Where the ticketing SDK hands its signed-in member, when this provider takes one. */
    val psdkTicketingProvider: PSDKTicketingProvider? get() = null

    /** Called when the user grants the permissions the app asked for (e.g. notifications). */
    fun onPermissionsGranted(permissions: ArrayList<String>) {}

    fun getUnreadMessageCount(callback: (Int) -> Unit)

    suspend fun getInboxMessages(): List<InboxMessage>

    fun markAllMessagesAsRead()

    fun markAllNotificationsAsRead() = markAllMessagesAsRead()

    fun deleteMessage(message: InboxMessage)

    fun handleInboxMessageClicked(context: Context, message: InboxMessage)

    fun trackInboxMessagesViewed(messages: List<InboxMessage>)

    fun trackInboxMessageClicked(message: InboxMessage)
}
