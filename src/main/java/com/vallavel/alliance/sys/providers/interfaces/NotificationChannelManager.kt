package com.vallavel.alliance.sys.providers.interfaces

/**
 * Interface for managing notification channels
 */
interface NotificationChannelManager {
    /**
     * Enables the specified notification channel
     * @param channelName The name of the channel to enable
     */
    fun enableNotificationChannel(channelName: String)

    /**
     * Disables the specified notification channel
     * @param channelName The name of the channel to disable
     */
    fun disableNotificationChannel(channelName: String)

    /**
     * Disables all notification channels
     */
    fun disableAllNotificationChannels()

    /**
     * Checks if the specified notification channel is enabled
     * @param channelName The name of the channel to check
     */
    fun isChannelEnabled(channelName: String): Boolean

    /**
     * Changes the state of the specified notification channel
     * @param channelName The name of the channel to change
     * @param enabled Whether to enable or disable the channel
     */
    fun changeNotificationChannel(channelName: String, enabled: Boolean)

    /**
     * Syncs the state of all notification channels with their corresponding preference toggles
     */
    fun syncAllNotificationChannelsWithPreferences()

}
