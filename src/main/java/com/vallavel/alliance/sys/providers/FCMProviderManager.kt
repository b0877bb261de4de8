/*
 * Sends Firebase token refreshes and incoming messages to registered receivers grouped by
 * priority. Receivers live in a process-wide SortedMap keyed by priority, so dispatch visits lower
 * numbers first and, within one priority, follows registration order.
 */
package com.vallavel.alliance.sys.providers

import com.vallavel.alliance.sys.providers.interfaces.FirebaseMessageReceiver
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.google.firebase.messaging.RemoteMessage

import java.util.SortedMap

object FCMProviderManager {
    private const val DEFAULT_PRIORITY = 100

    private val mFCMReceivers: SortedMap<Int, MutableList<FirebaseMessageReceiver>> = sortedMapOf()

    fun registerReceiver(receiver: FirebaseMessageReceiver) {
        registerReceiverWithPriority(
            DEFAULT_PRIORITY,
            receiver
        )
    }

    fun registerReceiverWithPriority(priority: Int, receiver: FirebaseMessageReceiver) {
        if (!mFCMReceivers.containsKey(priority)) {
            mFCMReceivers.put(priority, arrayListOf())
        }
        // Registering the same receiver twice at one priority is ignored, but a receiver
        // registered under two priorities is called twice.
        if (mFCMReceivers[priority]?.contains(receiver) != true) {
            mFCMReceivers[priority]?.add(receiver)
        }
    }

    /**
     * Every receiver gets the new token, whatever canHandleMessage or the notification settings
     * say.
     */
    fun tokenRefreshed(token: String) {
        mFCMReceivers.entries.forEach {
            it.value.forEach { receiver ->
                receiver.onTokenRefresh(token)
            }
        }
    }

    fun messageReceived(message: RemoteMessage) {
        mFCMReceivers.entries.forEach {
            it.value.forEach { receiver ->
                if (receiver.canHandleMessage(message) && shouldAllowNotification(receiver)) {
                    receiver.onMessageReceived(message)
                }
            }
        }
    }

    private fun shouldAllowNotification(receiver: FirebaseMessageReceiver): Boolean {
        // Receivers that respect the toggle get messages when the global flag is true or was never
        // set; disableAllNotificationChannels sets it to false.
        return if (receiver.shouldRespectNotificationToggle()) {
            PreferenceUtil.getBoolean("preference_notifications_enabled", true)
        } else
            true
    }
}
