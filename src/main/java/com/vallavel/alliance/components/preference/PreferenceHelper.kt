/*
 * Builds androidx Preference objects in code so that settings screens can be filled from
 * configuration data. Menu items become link rows that open the item's deep link when tapped.
 * Notification channels become on/off switches that start enabled, and groups become titled
 * categories. Each loaded provider that reports version information becomes an info row showing
 * its name and version. Keys are made by lowercasing a name and turning spaces into underscores,
 * so items with the same name get the same key.
 */
package com.vallavel.alliance.components.preference

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.data.models.configuration.NotificationChannel
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.util.PackageUtils
import java.util.LinkedList
import java.util.Locale

object PreferenceHelper {
    fun generatePreferenceListFromMenu(context: Context?, menu: List<MenuTreeItem>? = null, startOrder: Int = 100): List<Preference> {
        // Each item gets the next order after startOrder
        val listFromMenu = menu?.mapIndexed { index, item ->
            generateLinkPreferenceItem(context, item, startOrder + index + 1)
        }

        // A null menu gives an empty list rather than null, so callers can always iterate the
        // result.
        return listFromMenu ?: LinkedList()
    }

    fun generateLinkPreferenceItem(context: Context?, item: MenuTreeItem, order: Int = Int.MAX_VALUE): Preference {
        return Preference(context!!).apply {
            title = item.displayName
            // Only spaces are replaced, so "Team Store" gives "preference_team_store", while other
            // punctuation stays in the key.
            key = "preference_${item.displayName.lowercase(Locale.getDefault()).replace(' ', '_')}"
            icon = null
            this.order = order
            setOnPreferenceClickListener {
                PackageUtils.safeLaunchIntent(context, Intent(Intent.ACTION_VIEW, Uri.parse(item.deepLink)))
                // Returning false reports the click as not handled after the deep link intent has
                // been launched.
                false
            }
        }
    }

    fun generateNotificationsEnabledSwitchPreference(context: Context?): SwitchPreference {
        return SwitchPreference(context!!).apply {
            title = ResourceProvider.getString("enable_notifications", "Enable Notifications")
            key = "preference_notifications_enabled"
            icon = null
            // With no stored value the switch reads as on, so notifications count as enabled until
            // the user turns them off.
            setDefaultValue(true)
        }
    }

    fun generateSwitchPreference(context: Context?, channel: NotificationChannel): SwitchPreference {
        return SwitchPreference(context!!).apply {
            title = channel.displayName
            key = channel.preferenceKey
            setDefaultValue(true)
            icon = null
        }
    }

    fun generatePreferenceCategory(context: Context?, group: String, shouldUppercaseTitle: Boolean = false): PreferenceCategory {
        return PreferenceCategory(context!!).apply {
            title = LanguageProvider.getString(group, shouldUppercaseTitle)
            // The title is looked up through LanguageProvider, but the key is built from the raw
            // group string, so it does not change with the language.
            key = "preference_category_${group.lowercase(Locale.getDefault()).replace(' ', '_')}"
            icon = null
        }
    }

    fun generateSDKVersions(context: Context?): List<Preference> {
        return ProviderManager.getVersionableProviders().mapNotNull {
            // Providers whose versionInformation is null are dropped; first is the shown name and
            // second is the summary.
            val info = it.getVersionInformation() ?: return@mapNotNull null
            Preference(context!!).apply {
                title = info.first
                summary = info.second
                key = "preference_${info.first.lowercase().replace(' ', '_')}"
                icon = null
            }
        }
    }
}
