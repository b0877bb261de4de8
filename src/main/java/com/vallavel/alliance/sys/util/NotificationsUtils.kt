package com.vallavel.alliance.sys.util

object NotificationsUtils {

    /**
     * The combined key wins when present. Otherwise the per-channel flags are folded once and
     * stored under that key, so later calls skip the scan.
     */
    fun getNotificationsStatus(): Boolean {
        // Get the current notifications status
        return if (PreferenceUtil.contains("preference_notifications_enabled")) {
            // Get the current notifications status
            PreferenceUtil.getBoolean("preference_notifications_enabled")
        } else {
            // We did not have the general notifications key which would have represented if most notifications were enabled
            // At this point, check for individual set notifications, but, in a loop.
            val isEnabled = getNotificationsStatusLegacy()
            PreferenceUtil.put("preference_notifications_enabled", isEnabled)
            isEnabled
        }
    }

    private fun getNotificationsStatusLegacy(): Boolean {
        var isOn = false
        // True as soon as any matching entry holds Boolean true. Non-Boolean values are ignored,
        // and no entries gives false.
        PreferenceUtil.filterPreferences("preference_notification_channel").entries.forEach {
            if (it.value is Boolean) {
                val value = it.value as? Boolean
                if (value == true) {
                    isOn = true;
                }
            }
        }
        return isOn
    }


}
