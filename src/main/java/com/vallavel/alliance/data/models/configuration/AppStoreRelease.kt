/*
 * Models one app release built from a release query result: box takes the force-update flag from
 * the release fragment, and the id and notification channels from its nested app release fragment.
 * The other methods look up components by key, filter or sort personas, and pick out notification
 * channels by group. getEmpty builds a placeholder whose "INVALID" status is what isEmpty detects,
 * while isValid asks a different question: whether an "app_config" component exists.
 */
package com.vallavel.alliance.data.models.configuration

import com.vallavel.alliance.config.ReleaseQuery
import com.vallavel.alliance.config.fragment.AppReleaseFragment
import com.vallavel.alliance.config.fragment.ReleaseFragment
import com.vallavel.alliance.data.util.ConversionUtil

class AppStoreRelease {
    var id: String? = null
    var shouldForceUpdate: Boolean = false
    var status: String? = null
    var components: Map<String, Component> = HashMap()
    var notificationChannels: List<NotificationChannel>? = ArrayList()
    var personas: Map<String, Persona> = HashMap()

    /**
     * The match ignores case, so "Archived" also counts, and a null status is never archived.
     */
    fun isArchived() = status != null && status.equals("archived", ignoreCase = true)
    fun getAppConfig() = components["app_config"]
    /**
     * League entries are personas with no team code but a non-empty league code. A persona with
     * neither code is left out here, yet getLeaguePersonas still returns it.
     */
    fun getLeagues() = personas.values.asSequence().filter {
        it.teamCode.isNullOrEmpty()
    }.filter {
        it.leagueCode.isNullOrEmpty().not()
    }.toList()

    fun getTeamPersonas() = personas.values.asSequence().filter {
        it.teamCode.isNullOrEmpty().not()
    }.toList()

    fun getLeaguePersonas() = personas.values.asSequence().filter {
        it.teamCode.isNullOrEmpty()
    }.toList()

    /**
     * Keeps only personas shown in the menu, in ascending position. The sort is stable, so
     * personas with equal positions keep the map's value order.
     */
    fun getLeftRailPersonas() = personas.values.asSequence().filter {
        it.isShownInMenu
    }.sortedWith {
        first, second -> first.position.compareTo(second.position)
    }.toList()

    /**
     * Gives null when notificationChannels is null, and a channel with a null groupByKey never
     * matches.
     */
    fun getNotificationChannelsByGroup(group: String) = notificationChannels?.filter {
        it.groupByKey?.equals(group, ignoreCase = true) == true
    }

    fun component(lookupKey: String) = components[lookupKey]

    fun isEmpty(): Boolean {
        // Matches only the exact uppercase "INVALID" that getEmpty sets, unlike the
        // case-insensitive status check in isArchived.
        return status != null && status == "INVALID"
    }

    /**
     * box does not set components, so a freshly boxed release reports false until components is
     * assigned.
     */
    fun isValid() = getAppConfig() != null

    companion object {
        @JvmStatic
        fun box(pItem: Any?): AppStoreRelease? {
            (getReleaseFragmentFromItem(pItem) ?: return null).let { fragment ->
                return AppStoreRelease().apply {
                    // When should_force_update is absent the flag is false. When the nested app
                    // release is absent, id stays null and notificationChannels keeps its empty
                    // default list.
                    this.shouldForceUpdate = fragment.should_force_update ?: false

                    getFragmentFromItem(fragment.app_release)?.let { release ->
                        this.id = release.id
                        this.notificationChannels = loadNotificationChannels(release.notification_channels?.filterNotNull())
                    }
                }
            }
        }

        @JvmStatic
        private fun loadNotificationChannels(channels: List<AppReleaseFragment.Notification_channel>?): List<NotificationChannel> {
            // filterIsInstance keeps only NotificationChannel entries from whatever boxList
            // returns, so the result is a non-null list.
            return ConversionUtil.boxList(channels).filterIsInstance<NotificationChannel>()
        }

        @JvmStatic
        private fun getReleaseFragmentFromItem(mItem: Any?): ReleaseFragment? = when (mItem) {
            is ReleaseQuery.GetRelease -> mItem.fragments.releaseFragment
            else -> null
        }

        @JvmStatic
        private fun getFragmentFromItem(mItem: Any?): AppReleaseFragment? = when (mItem) {
            is ReleaseFragment.App_release -> mItem.fragments.appReleaseFragment
            else -> null
        }

        // Placeholder release marked as invalid
        @JvmStatic
        val empty: AppStoreRelease get() = AppStoreRelease().apply { this.status = "INVALID" }
    }
}
