/*
 * Maps an Apollo AppReleaseFragment.Notification_channel wrapper to a NotificationChannel by
 * reading its notificationChannelFragment and replacing missing values with defaults.
 */
package com.vallavel.alliance.data.models.configuration

import com.vallavel.alliance.config.fragment.AppReleaseFragment
import kotlin.jvm.JvmStatic

class NotificationChannel {

    var id: String? = null
    var providerKey: String = ""
    var groupByKey: String? = null
    var position: Int = 0
    var displayName: String = ""

    /**
     * The key is rebuilt from id on each read; with a null id the string template yields a key
     * ending in "null".
     */
    val preferenceKey: String
        get() = "preference_notification_channel_$id"

    companion object {
        /**
         * Box a single Notification Channel
         *
         *
         * Call with a wrapper type containing a fragment field of the associated result type
         *
         *
         * @param pItem - Apollo type that GraphQL rejects mixed type.  pItem dynamically cast to fragment of specified type.
         *
         * @see AppReleaseFragment
         */
        @JvmStatic
        fun box(pItem: Any?): NotificationChannel? {
            // The safe cast means that null input, any other type, or a missing fragment all
            // return null.
            val f = (pItem as? AppReleaseFragment.Notification_channel)?.fragments?.notificationChannelFragment ?: return null
            return NotificationChannel().apply {
                // A missing id becomes an empty string here, and a missing position becomes 100.
                id = f.id ?: ""
                providerKey = f.provider_key ?: ""
                groupByKey = f.group_by_key
                position = f.position ?: 100
                displayName = f.label ?: ""
            }
        }
    }
}
