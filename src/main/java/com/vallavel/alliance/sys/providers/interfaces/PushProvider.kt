package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context

import java.util.ArrayList

/**
 * Interface for push notification providers
 * Extends [FirebaseMessageReceiver], [ProviderBase] and [VersionableProvider]
 * Implementations should decide what to do with incoming push messages related to themselves
 *
 */
interface PushProvider: FirebaseMessageReceiver, ProviderBase, VersionableProvider {
    /**
     * Called when the user grants push permissions
     */
    fun onPermissionsGranted(permissions: ArrayList<String>)

    /**
     * Provides attribute management capabilities
     */
    fun getUserAttributeProvider(): UserAttributeProvider?

    /**
     * Provides notification channel management capabilities
     */
    fun getNotificationChannelManager() : NotificationChannelManager?

    /**
     * Provides PSDK Ticketing capabilities
     */
    fun getPSDKTicketingProvider() : PSDKTicketingProvider?

    /**
     * Returns the number of unread messages
     */
    fun getUnreadNotificationCount(callback: NotificationCountCallback)

    /**
     * Marks all inbox messages as read
     */
    fun markAllNotificationsAsRead()

    /**
     * Launches the Notification Inbox view
     */
    fun launchInboxActivity(context: Context?)

}
