/*
 * Syncs Rover notification channels by recomputing the full set of enabled channels, rather than
 * toggling one at a time. Each channel's preference is checked, and the provider keys of the
 * enabled ones are written as Rover's "notificationChannels" user attribute. A change to any
 * single channel triggers this full resync.
 */
package com.vallavel.alliance.sdks.rover.providers

import android.content.Context

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.providers.AdeptNotificationChannelManager
import com.vallavel.alliance.sys.util.PreferenceUtil

import io.rover.campaigns.core.RoverCampaigns
import io.rover.campaigns.core.events.UserInfoInterface

import timber.log.Timber

class RoverNotificationChannelManager(
    c: Context
) : AdeptNotificationChannelManager(
    c
) {

    // Rovers notification channel manager is a bit different from the default so how we manage the
    // syncAllNotificationChannelsWithPreferences function is a bit different

    // - NotificationChannelManager

    override fun syncAllNotificationChannelsWithPreferences() {
        try {
            AppPersonaProvider.getAppStoreRelease { appStoreRelease ->
                val activeNotificationChannels: MutableList<String> = mutableListOf()
                var notificationChannels = appStoreRelease.notificationChannels
                // A channel with no stored preference counts as enabled. For example, A set to
                // false and B unset gives [B's providerKey]. A null channel list gives an empty
                // list.
                notificationChannels?.forEach { notificationChannel ->
                    if (PreferenceUtil.getBoolean(
                            notificationChannel.preferenceKey,
                            true
                        )) {
                        activeNotificationChannels.add(notificationChannel.providerKey)
                    }
                }

                // If RoverCampaigns.shared is null, no attribute is written.
                val userInfo = RoverCampaigns.shared?.resolveSingletonOrFail(
                    UserInfoInterface::class.java)
                // The attribute is replaced as a whole, so channels now disabled drop out of it.
                userInfo?.update { attributes ->
                    attributes["notificationChannels"] = activeNotificationChannels
                }
            }
        } catch (e: Exception) {
            // Any exception thrown in this block is logged as a warning and swallowed, so callers
            // never see the failure.
            Timber.w("Something likely went wrong and we lost app context")
        }
    }

    /**
     * Both arguments are ignored, because every call recomputes all channels from preferences.
     */
    override fun changeNotificationChannel(channelName: String, enabled: Boolean) {
        // we just need to sync them all for this manager
        syncAllNotificationChannelsWithPreferences()
    }
}
