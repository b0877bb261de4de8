/*
 * Settings screen that inflates an XML preference resource and extends it from the app store
 * release configuration. onCreatePreferences inflates the resource, then loadPreferences adds
 * config-driven entries (analytics, notification channel switches, menu-derived items), wires
 * click handlers, and removes or wires "advanced_settings" according to a stored development-mode
 * flag. While resumed, the fragment listens to default SharedPreferences to push channel toggles
 * to the notification channel manager and to switch Timber logging. Twelve taps on version info
 * open a password dialog, and a matching entry stores development flags and rebuilds the screen.
 */
package com.vallavel.alliance.components.preference

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity

import org.apache.commons.lang3.StringUtils

class AlliancePreferenceFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    companion object {
        @JvmStatic
        fun create(args: Bundle? = Bundle()): AlliancePreferenceFragment {
            val fragment = AlliancePreferenceFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var mRootKey: String? = null

    /**
     * Counts version-info taps; it is an instance field, so a recreated fragment starts again at
     * zero.
     */
    private var versionCount = 0
    private val TARGET_VERSION_COUNT = 12
    /**
     * A single toast is reused so the countdown text updates in place instead of stacking new
     * toasts.
     */
    private var mAdvancedSettingsToast: Toast? = null
    private val NO_IDENTIFIER = "No Identifier"

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause, so preference changes are handled only while the
        // screen is resumed.
        PreferenceManager.getDefaultSharedPreferences(requireContext())
                .registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        PreferenceManager.getDefaultSharedPreferences(requireContext())
                .unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        mRootKey = rootKey
        // The resource must be inflated first, because loadPreferences finds every entry by key.
        setPreferencesFromResource(R.xml.alliance_preferences, rootKey)
        loadPreferences()
    }

    private fun loadPreferences() {
        loadComponent()
        loadExtras()

        // With development mode off, the advanced_settings entry is removed from the root screen
        // entirely.
        if (!PreferenceUtil.getBoolean("preference_development_mode", false)) {
            findPreference<Preference>("advanced_settings")?.let {
                preferenceScreen.removePreference(it)
            }
        } else {
            findPreference<Preference>("advanced_settings")?.let {
                it.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    // Opens the app's internal scheme with the "app-settings" host; returning
                    // false leaves default click handling in place.
                    PackageUtils.safeLaunchIntent(context, Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.ALLIANCE_INTERNAL_URL_SCHEME) + "://app-settings")))

                    return@OnPreferenceClickListener false
                }
            }
        }
    }

    private fun loadComponent() {
        // The callback may run after this method returns, so the entries below are added to
        // whatever screen is current at that time.
        AppPersonaProvider.getAppStoreRelease { appStoreRelease ->
            val component = appStoreRelease.component("settings")
            if (component != null) {
                CoreModule.mainStore.dispatch(ScreenViewedAnalyticsAction(
                        component = component,
                        screenName = component.trackingName))

                // Channel switches are built only when the component supplies this configuration
                // string.
                component.getStringConfiguration("user_notification_channel_groups")?.let {
                    loadNotificationChannels(it, appStoreRelease)
                }

                // The presence of the version-info entry gates appending the menu-derived
                // preferences, which go at the end of the root screen.
                findPreference<Preference>("preference_version_info")?.let {
                    val navigationMenuProvider = component.navigation("primary_in_screen_navigations")
                    val preferenceList = PreferenceHelper.generatePreferenceListFromMenu(
                            context, navigationMenuProvider?.menu)
                    preferenceList?.forEach(preferenceScreen::addPreference)
                }
            }
        }
    }

    private fun loadNotificationChannels(groups: String, appStoreRelease: AppStoreRelease) {
        val notificationPreferences = preferenceScreen.findPreference<Preference>("notification_preferences")
        // If the key is missing or is not a nested PreferenceScreen, no notification entries are
        // added.
        if (notificationPreferences is PreferenceScreen) {
            val preferenceScreen = notificationPreferences as PreferenceScreen?

            preferenceScreen!!.addPreference(PreferenceHelper.generateNotificationsEnabledSwitchPreference(context))

            // Load the pipe-delimited list of notification groups defined in the component configuration.
            for (group in groups.split("|")) {
                // Example: "a|b" adds the category for group a, then the one for b, in string
                // order.
                addNotificationChannelGroup(appStoreRelease, preferenceScreen, group)
            }
        }
    }

    private fun addNotificationChannelGroup(appStoreRelease: AppStoreRelease, preferenceScreen: PreferenceScreen, group: String) {
        val notificationChannelsByGroup = appStoreRelease.getNotificationChannelsByGroup(group)
        // A group with a null or empty channel list adds no category, so empty headers never
        // appear.
        if (notificationChannelsByGroup != null && notificationChannelsByGroup.isNotEmpty()) {
            val preferenceCategory = PreferenceHelper.generatePreferenceCategory(
                    context, group, true)
            preferenceScreen.addPreference(preferenceCategory)

            for (notificationChannel in notificationChannelsByGroup) {
                val switchPreference = PreferenceHelper.generateSwitchPreference(context, notificationChannel)
                // Each channel switch goes inside its group's category, not directly on the
                // screen.
                preferenceCategory.addPreference(switchPreference)
            }
        }
    }

    private fun loadExtras() {
        findPreference<Preference>("preference_open_source")?.let {
            it.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                startActivity(Intent(context, OssLicensesMenuActivity::class.java))
                return@OnPreferenceClickListener false
            }
        }

        findPreference<Preference>("preference_application_info")?.let {
            it.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // Builds a "package:" URI with the app's package name, which the system settings
                // app-details action expects.
                intent.data = Uri.fromParts("package", context?.packageName, null)

                startActivity(intent)
                return@OnPreferenceClickListener false
            }
        }

        findPreference<Preference>("preference_version_info")?.let {
            // The summary is set every time the screen is loaded, so rebuilding the screen
            // refreshes it.
            it.summary = PackageUtils.getVersionInformation(context)
            it.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                incrementAdvancedSettingsCount()
                return@OnPreferenceClickListener false
            }
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        // Any key containing this prefix is forwarded with its boolean value (default false) to
        // the channel manager, if a notification provider exists.
        if (key.contains("preference_notification_channel_")) {
            val notificationChannelManager = ProviderManager.getNotificationProvider()?.notificationChannelManager
            notificationChannelManager?.changeNotificationChannel(key, sharedPreferences.getBoolean(key, false))
        } else if (key.equals("preference_logging_enabled", true)) {
            if (sharedPreferences.getBoolean("preference_logging_enabled", false)) {
                CoreModule.plantTimberLoggingTree()
            } else {
                CoreModule.uprootTimberLoggingTree()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // View.setPadding takes raw pixels, so this is 10px on every side regardless of density.
        view?.findViewById<View>(android.R.id.list)?.setPadding(10, 10, 10, 10)
    }

    override fun onDetach() {
        // Cancelling here keeps a pending countdown toast from showing after the fragment leaves
        // its activity.
        mAdvancedSettingsToast?.cancel()
        mAdvancedSettingsToast = null

        super.onDetach()
    }

    // step 1
    private fun incrementAdvancedSettingsCount() {
        // With a target of 12, taps 1–8 do nothing visible; taps 9, 10 and 11 show 3, 2 and 1
        // steps left; tap 12 resets the count, cancels the toast and opens the dialog.
        versionCount++
        if (versionCount == TARGET_VERSION_COUNT) {
            versionCount = 0

            val toast = mAdvancedSettingsToast
            if (toast != null) {
                toast.cancel()
                mAdvancedSettingsToast = null
            }

            showAdvancedSettingsPasswordDialog()
        } else if (TARGET_VERSION_COUNT - versionCount < 4) {
            if (mAdvancedSettingsToast == null) {
                // Created lazily on the first countdown tap, then only its text changes.
                mAdvancedSettingsToast = Toast.makeText(context, "You are " + (TARGET_VERSION_COUNT - versionCount) + " steps away from unlocking advanced settings.", Toast.LENGTH_SHORT)
            }

            mAdvancedSettingsToast?.setText("You are " + (TARGET_VERSION_COUNT - versionCount) + " steps away from unlocking advanced settings.")
            mAdvancedSettingsToast?.show()
        }
    }

    // step 2
    private fun showAdvancedSettingsPasswordDialog() {
        // Inflated with no parent, because the AlertDialog hosts the view through setView.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_password, null)

        val builder = AlertDialog.Builder(requireContext())
        // If the view is missing or is not an EditText, this is null, the comparisons below fail,
        // and nothing unlocks.
        val passwordEditText = dialogView.findViewById<View>(R.id.dialog_login_password) as? EditText
        builder.setView(dialogView)
                .setTitle("Enter Password")
                .setMessage("Please enter a password for advanced settings")
                .setPositiveButton("Submit") { _, _ ->
                    if (StringUtils.equals(passwordEditText?.text?.toString(), "DEV_INFO_PASSWORD_PLACEHOLDER")) {
                        Toast.makeText(context, "Developer Information Unlocked.", Toast.LENGTH_LONG).show()
                        PreferenceUtil.put("preference_development_mode", true)
                        // Clearing the screen and inflating the full resource (without the root
                        // key) makes loadPreferences run against fresh entries, now finding
                        // development mode on.
                        preferenceScreen = null
                        addPreferencesFromResource(R.xml.alliance_preferences)
                        loadPreferences()
                    } else if (StringUtils.equals(passwordEditText?.text?.toString(), "ADVANCED_SETTINGS_PASSWORD_PLACEHOLDER")) {
                        Toast.makeText(context, "Advanced Developer Settings Unlocked.", Toast.LENGTH_LONG).show()
                        PreferenceUtil.put("preference_development_mode", true)
                        // This branch also sets the advanced development flag, which the first
                        // branch never writes.
                        PreferenceUtil.put("preference_advanced_development_mode", true)
                        preferenceScreen = null
                        addPreferencesFromResource(R.xml.alliance_preferences)
                        loadPreferences()
                    }
                }
        // Any other input closes the dialog without changes, and the tap count has already been
        // reset to zero.
        builder.show()
    }
}
