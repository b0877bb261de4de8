/*
 * The Rover integration and the app's notification provider: it starts Rover Campaigns and owns
 * the Rover parts (user attributes, notification channels, ticketing credentials, analytics). It
 * takes the pushes that carry a Rover payload, counts and clears the inbox, and opens the inbox
 * screen, also for the "rover_inbox" deep link.
 */
package com.vallavel.alliance.sdks.rover.providers

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.vallavel.alliance.sdks.rover.ui.NotificationCenterActivity
import com.vallavel.alliance.sdks.rover.ui.NotificationListRow
import com.vallavel.alliance.sys.providers.FCMProviderManager
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.NotificationChannelManager
import com.vallavel.alliance.sys.providers.interfaces.NotificationCountCallback
import com.vallavel.alliance.sys.providers.interfaces.PSDKTicketingProvider
import com.vallavel.alliance.sys.providers.interfaces.PushProvider
import com.vallavel.alliance.sys.providers.interfaces.UserAttributeProvider
import io.rover.campaigns.core.RoverCampaigns
import io.rover.campaigns.notifications.NotificationStoreInterface
import io.rover.campaigns.notifications.PushReceiverInterface
import io.rover.campaigns.notifications.ui.NotificationCenterListView
import java.util.ArrayList

class RoverProvider private constructor(application: Application) : PushProvider, DeepLinkable {

    private val mUserAttributeProvider: UserAttributeProvider
    private val mNotificationChannelManager: NotificationChannelManager
    private val mTicketingProvider: PSDKTicketingProvider = RoverTicketingProvider()

    init {
        // Rover's services must exist before the parts that resolve them are made.
        RoverCampaigns.initialize(application)
        NotificationCenterListView.notificationItemViewFactory = { context -> NotificationListRow(context) }
        mUserAttributeProvider = RoverUserAttributeProvider()
        mNotificationChannelManager = RoverNotificationChannelManager(application)
        RoverAnalyticsProvider.start()
    }

    private val inbox get() = RoverCampaigns.shared?.resolve(NotificationStoreInterface::class.java)

    private val pushReceiver get() = RoverCampaigns.shared?.resolve(PushReceiverInterface::class.java)

    override fun onPermissionsGranted(permissions: ArrayList<String>) {
        mNotificationChannelManager.syncAllNotificationChannelsWithPreferences()
    }

    override fun getUserAttributeProvider(): UserAttributeProvider = mUserAttributeProvider

    override fun getNotificationChannelManager(): NotificationChannelManager = mNotificationChannelManager

    override fun getPSDKTicketingProvider(): PSDKTicketingProvider = mTicketingProvider

    override fun getUnreadNotificationCount(callback: NotificationCountCallback) {
        callback.onUnreadNotificationCountChanged(inbox?.unreadCount ?: 0)
    }

    override fun markAllNotificationsAsRead() {
        inbox?.markAllRead()
    }

    override fun launchInboxActivity(context: Context?) {
        context ?: return
        val intent = Intent(context, NotificationCenterActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        launchInboxActivity(context)
    }

    override fun onTokenRefresh(token: String) {
        pushReceiver?.onTokenRefresh(token)
    }

    override fun canHandleMessage(message: RemoteMessage): Boolean =
        message.data.containsKey(PushReceiverInterface.PAYLOAD_KEY)

    override fun onMessageReceived(message: RemoteMessage) {
        pushReceiver?.onMessageReceivedData(message.data)
    }

    companion object {
        private lateinit var roverProvider: RoverProvider

        @JvmStatic
        fun init(context: Context) {
            if (!::roverProvider.isInitialized) {
                roverProvider = RoverProvider(context.applicationContext as Application)
            }
            ProviderManager.addSdkProvider("rover", roverProvider)
            ProviderManager.registerDeepLinkable("rover_inbox", roverProvider)
            FCMProviderManager.registerReceiver(roverProvider)
        }
    }
}
