/*
 * Receives FCM push messages and token refreshes from Firebase messaging and forwards each,
 * unchanged, to FCMProviderManager.
 */
package com.vallavel.alliance.sys.receivers

import com.vallavel.alliance.sys.providers.FCMProviderManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * The Firebase receiver for FCM messages.
 */
class FirebaseReceiver : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        FCMProviderManager.messageReceived(remoteMessage)
    }

    override fun onNewToken(token: String) {
        FCMProviderManager.tokenRefreshed(token)
    }
}
