package com.vallavel.alliance.sys.providers.interfaces

import com.google.firebase.messaging.RemoteMessage

/**
 * Interface for handling Firebase messages on Android
 */
interface FirebaseMessageReceiver: ProviderBase {
    /**
     * Called when a new Firebase token is received
     */
    fun onTokenRefresh(token: String)

    /**
     * Called when a Firebase message is received
     */
    fun onMessageReceived(message: RemoteMessage)

    /**
     * Determines if this provider handles a specific message type
     * 
     * @param message The remote message to check
     * @return true if this provider can handle this specific message
     */
    open fun canHandleMessage(message: RemoteMessage): Boolean = true

    /**
     * Indicates whether this provider should respect notification display toggle settings.
     *
     * @return true if notifications from this provider should respect display toggle settings
     */
    open fun shouldRespectNotificationToggle(): Boolean = true
}
