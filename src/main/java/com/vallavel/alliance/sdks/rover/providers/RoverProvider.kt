/*
 * The Rover integration, a push provider of the app: it starts Rover Campaigns and owns the Rover
 * parts (user attributes, notification channels, ticketing credentials, analytics). It takes the
 * pushes that carry a Rover payload, serves Rover's inbox as the app's inbox messages, and opens
 * Rover's own inbox screen for the "rover_inbox" deep link.
 */
package com.vallavel.alliance.sdks.rover.providers

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.vallavel.alliance.data.models.extras.InboxMessage
import com.vallavel.alliance.sdks.rover.ui.NotificationCenterActivity
import com.vallavel.alliance.sdks.rover.ui.NotificationListRow
import com.vallavel.alliance.sys.providers.FCMProviderManager
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.constants.MessageProvider
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.NotificationChannelManager
import com.vallavel.alliance.sys.providers.interfaces.PSDKTicketingProvider
import com.vallavel.alliance.sys.providers.interfaces.UserAttributeProvider
import com.vallavel.alliance.sys.providers.interfaces.messaging.IUserAttributeManager
import com.vallavel.alliance.sys.providers.interfaces.messaging.PushProvider
import io.rover.campaigns.core.RoverCampaigns
import io.rover.campaigns.core.events.EventQueueServiceInterface
import io.rover.campaigns.core.events.domain.Event
import io.rover.campaigns.notifications.NotificationStoreInterface
import io.rover.campaigns.notifications.PushReceiverInterface
import io.rover.campaigns.notifications.ui.NotificationCenterListView

/**
 * The constructor is private, so init in the companion is the only place an instance is made and
 * registered.
 */
class RoverProvider private constructor(application: Application) : PushProvider, IUserAttributeManager, DeepLinkable {

    override var isMainProvider: Boolean = false
    override var supportsInboxCount: Boolean = true
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this object is
     * created before RoverCampaigns.initialize in the init block.
     */
    override val psdkTicketingProvider: PSDKTicketingProvider = RoverTicketingProvider()
    /**
     * This property and the next have no initializer. The init block must assign both before
     * construction ends.
     */
    override var notificationChannelManager: NotificationChannelManager
    override var userAttributeProvider: UserAttributeProvider

    init {
        // Rover's services must exist before the parts that resolve them are made.
        RoverCampaigns.initialize(application)
        // This sets a global factory, so every Rover inbox list draws its rows with
        // NotificationListRow from this point on.
        NotificationCenterListView.notificationItemViewFactory = { context -> NotificationListRow(context) }
        userAttributeProvider = RoverUserAttributeProvider()
        notificationChannelManager = RoverNotificationChannelManager(application)
        RoverAnalyticsProvider.start()
    }

    /**
     * Resolved again on every access. It is null while RoverCampaigns.shared is null, and then the
     * inbox calls below do nothing or report zero.
     */
    private val inbox get() = RoverCampaigns.shared?.resolve(NotificationStoreInterface::class.java)

    private val pushReceiver get() = RoverCampaigns.shared?.resolve(PushReceiverInterface::class.java)

    override fun onPermissionsGranted(permissions: ArrayList<String>) {
        notificationChannelManager.syncAllNotificationChannelsWithPreferences()
    }

    override fun getUnreadMessageCount(callback: (Int) -> Unit) {
        callback(inbox?.unreadCount ?: 0)
    }

    /**
     * A missing store gives an empty list. Each Rover notification becomes an InboxMessage tagged
     * ROVER.
     */
    override suspend fun getInboxMessages(): List<InboxMessage> =
        inbox?.notifications.orEmpty().map {
            InboxMessage(it.id, it.title, it.body, it.deepLink, it.isRead, MessageProvider.ROVER, it.deliveredAt)
        }

    override fun markAllMessagesAsRead() {
        inbox?.markAllRead()
    }

    override fun deleteMessage(message: InboxMessage) {
        inbox?.delete(message.id)
    }

    override fun handleInboxMessageClicked(context: Context, message: InboxMessage) {
        // The message is marked read even when it has no deep link to open.
        inbox?.markRead(message.id)
        message.deeplink?.let {
            // setPackage keeps the VIEW intent inside this app, so the link goes to the app's own
            // screens. If no activity in the app matches, startActivity throws
            // ActivityNotFoundException.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)).setPackage(context.packageName))
        }
    }

    override fun trackInboxMessagesViewed(messages: List<InboxMessage>) {
        // Only the number of messages is sent; for example, three messages send count=3.
        trackEvent("inbox_viewed", mapOf("count" to messages.size))
    }

    override fun trackInboxMessageClicked(message: InboxMessage) {
        trackEvent("inbox_message_clicked", mapOf("id" to message.id))
    }

    private fun trackEvent(name: String, attributes: Map<String, Any>) {
        // The event is dropped without notice when Rover is not set up.
        RoverCampaigns.shared?.resolve(EventQueueServiceInterface::class.java)?.trackEvent(Event(name, attributes))
    }

    fun launchInboxActivity(context: Context?) {
        // A null context opens nothing.
        context ?: return
        val intent = Intent(context, NotificationCenterActivity::class.java)
        // A context that is not an activity, such as the application or a receiver, has no task to
        // start in, so the intent gets NEW_TASK. An activity context keeps the current task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        // The uri and args are not read, so any link for the rover_inbox host opens the inbox.
        launchInboxActivity(context)
    }

    override fun onTokenRefresh(token: String) {
        pushReceiver?.onTokenRefresh(token)
    }

    /**
     * Claims a push only when its data map has Rover's payload key.
     */
    override fun canHandleMessage(message: RemoteMessage): Boolean =
        message.data.containsKey(PushReceiverInterface.PAYLOAD_KEY)

    override fun onMessageReceived(message: RemoteMessage) {
        pushReceiver?.onMessageReceivedData(message.data)
    }

    companion object {
        private lateinit var roverProvider: RoverProvider

        @JvmStatic
        fun init(context: Context) {
            // The instance is made once, but the three registrations below run again on every
            // call.
            if (!::roverProvider.isInitialized) {
                roverProvider = RoverProvider(context.applicationContext as Application)
            }
            ProviderManager.addSdkProvider("rover", roverProvider)
            ProviderManager.registerDeepLinkable("rover_inbox", roverProvider)
            FCMProviderManager.registerReceiver(roverProvider)
        }
    }
}
