package com.vallavel.alliance.sys.providers.interfaces

/**
 * Interface to described observer of notification count
 * Listens to the provider to get the count of unread notifications
 */
interface NotificationCountCallback {

    /**
     * Called when the count of unread notifications changes
     */
    fun onUnreadNotificationCountChanged(count: Int)

}
