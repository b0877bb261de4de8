/*
 * Keeps each notification channel's on/off state and stored preference in line with the channels
 * listed in the app store release. Enable and disable both go through changeNotificationChannel,
 * which does nothing in this class, so a subclass must override it before any channel changes. The
 * sync and disable-all methods read the channel list through AppPersonaProvider and call that same
 * hook once per channel.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context

import androidx.preference.PreferenceManager

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.sys.providers.interfaces.NotificationChannelManager
import com.vallavel.alliance.sys.util.PreferenceUtil

import timber.log.Timber

open class AdeptNotificationChannelManager(c: Context) : NotificationChannelManager {
    /**
     * Holds the application context rather than the one passed in, so the manager never keeps an
     * Activity alive.
     */
    protected val mContext: Context

    init {
        mContext = c.applicationContext
    }

    /**
     * Always false here; a subclass that tracks real channel state has to override it.
     */
    override fun isChannelEnabled(channelName: String): Boolean {
        return false
    }

    override fun enableNotificationChannel(channelName: String) {
        // An empty name is ignored and never reaches changeNotificationChannel.
        if (channelName.isEmpty()) {
            return
        }
        changeNotificationChannel(channelName, true)
    }

    override fun disableNotificationChannel(channelName: String) {
        if (channelName.isEmpty()) {
            return
        }
        changeNotificationChannel(channelName, false)
    }

    override fun changeNotificationChannel(channelName: String, enabled: Boolean) {}
    /**
     * Pushes each configured channel's saved preference to the provider. A channel whose
     * preference key was never written counts as enabled, because the default passed is true. A
     * release with no channel list changes nothing.
     */
    override fun syncAllNotificationChannelsWithPreferences() {
        try {
            AppPersonaProvider.getAppStoreRelease { release: AppStoreRelease ->
                val notificationChannels = release.notificationChannels
                if (notificationChannels != null) {
                    for (channel in notificationChannels) {
                        changeNotificationChannel(
                            channel.providerKey,
                            PreferenceUtil.getBoolean(channel.preferenceKey, true)
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Timber.w("There was a problem disabling all notification channels")
        }
    }

    /**
     * Writes false under every channel's preference key through one editor, applied once, and
     * turns each channel off at the provider. It then clears the global notification flag that
     * FCMProviderManager checks.
     */
    override fun disableAllNotificationChannels() {
        try {
            AppPersonaProvider.getAppStoreRelease { release: AppStoreRelease ->
                val editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                val notificationChannels = release.notificationChannels
                if (notificationChannels != null) {
                    for (channel in notificationChannels) {
                        editor.putBoolean(channel.preferenceKey, false)
                        changeNotificationChannel(channel.providerKey, false)
                    }
                }
                editor.apply()
            }
            PreferenceUtil.put("preference_notifications_enabled", false)
        } catch (e: Exception) {
            Timber.w("There was a problem disabling all notification channels")
        }
    }
}
