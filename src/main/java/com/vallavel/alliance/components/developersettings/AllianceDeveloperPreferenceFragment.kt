/*
 * Builds a developer settings screen from one preference XML and trims it to the mode stored in
 * shared preferences: with neither flag both developer groups are removed, the basic flag alone
 * keeps only the tools, and the advanced flag shows everything. loadPreferences runs on creation
 * and again after a correct password, each time on a freshly inflated screen, so removals always
 * start from the full XML. Tapping the version entry seven times opens a password dialog that sets
 * the mode flags. While resumed, the fragment listens for the logging flag and plants or uproots
 * the Timber logging tree to match.
 */
package com.vallavel.alliance.components.developersettings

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
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.ConfigOutputUtil
import com.vallavel.alliance.sys.util.ContextUtils
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.sys.util.PreferenceUtil
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

/**
 * Developer Settings Fragment, allows viewing of certain developer facing details and configuration.
 */
class AllianceDeveloperPreferenceFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    private var mRootKey: String? = null
    private var mAdvancedSettingsToast: Toast? = null

    /**
     * Inflates the full XML first; loadPreferences then removes whatever the current mode does not
     * allow.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        mRootKey = rootKey
        setPreferencesFromResource(R.xml.advanced_preferences, rootKey)
        loadPreferences()
    }

    /**
     * Registering here and unregistering in onPause keeps the logging listener active only while
     * the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        PreferenceManager.getDefaultSharedPreferences(requireContext())
                .registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        //Remove Shared preference listener when paused.
        PreferenceManager.getDefaultSharedPreferences(requireContext())
                .unregisterOnSharedPreferenceChangeListener(this)
    }

    private fun loadPreferences() {
        Timber.i("Developer Setting: " + PreferenceUtil.getBoolean("preference_development_mode", false))
        Timber.i("Adv Developer Setting: " + PreferenceUtil.getBoolean("preference_advanced_development_mode", false))
        if (PreferenceUtil.getBoolean("preference_development_mode", false) or PreferenceUtil.getBoolean("preference_advanced_development_mode", false)) {
            // Mode trace: development true and advanced false makes the inner test false, so the
            // advanced group is dropped and only the tools are wired; advanced true makes it true
            // whatever the development flag is, so the full developer set loads.
            if (!(PreferenceUtil.getBoolean("preference_development_mode", false) and !PreferenceUtil.getBoolean("preference_advanced_development_mode", false))) {
                loadDeveloperPreferences()
            } else {
                removePreference("preference_developer_advanced")
                loadDeveloperTools()
            }
        } else {
            // With no mode flag set, both developer groups are removed, leaving the general
            // entries such as version info.
            removePreference("preference_developer_advanced")
            removePreference("preference_developer_basic")
        }

        // Version information
        val versionPref = findPreference<Preference>("preference_version_info")
        if (versionPref != null) {
            versionPref.summary = PackageUtils.getVersionInformation(context)
            // The tap counter is attached only while advanced mode is off, so once advanced
            // settings are unlocked the rebuilt screen's version entry no longer counts taps.
            if (!PreferenceUtil.getBoolean("preference_advanced_development_mode", false)) {
                versionPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    incrementAdvancedSettingsCount()
                    // Returning false leaves the click unhandled, so the preference's default
                    // click handling still runs.
                    false
                }
            }
        }
    }

    /**
     * Responsible for updating the Alliance Logging plant reference. Allowing Logging state to be changed on the fly.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        // The key is matched case-insensitively and every other key is ignored; the new value is
        // read with false as its default.
        if ("preference_logging_enabled".equals(key, ignoreCase = true)) {
            val enabled: Boolean = sharedPreferences.getBoolean("preference_logging_enabled", false)
            if (enabled) {
                CoreModule.plantTimberLoggingTree()
            } else {
                CoreModule.uprootTimberLoggingTree()
            }
        }
    }

    private fun removePreference(key: String) {
        // A key not found on the screen is skipped, so a removal is a no-op when the entry is
        // already gone.
        val preferenceToRemove = findPreference<Preference>(key)
        if (preferenceToRemove != null) {
            preferenceScreen.removePreference(preferenceToRemove)
        }
    }

    /**
     * The full developer set: the tools plus push settings, the user identifiers and the user data
     * dump.
     */
    private fun loadDeveloperPreferences() {
        loadDeveloperTools()

        //Push Settings
        val pushSettingsPreference = findPreference<Preference>("preference_push_settings")
        if (pushSettingsPreference != null) {
            pushSettingsPreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {

                // Use Rover's app URL scheme to present Settings
                val roverUrl = getString(R.string.ROVER_URL_SCHEME) + "://presentSettings"
                // Opens push settings through a VIEW intent on the scheme held in resources, with
                // presentSettings as the host.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(roverUrl)))
                false
            }
        }

        //Show Loyalty ID
        val loyaltyPreference = findPreference<Preference>("preference_loyalty_id")
        if (loyaltyPreference != null) {
            val loyaltyId = UserProvider.loyaltyId
            // A null identifier shows NO_IDENTIFIER instead of an empty summary.
            loyaltyPreference.summary = loyaltyId ?: NO_IDENTIFIER
        }

        //Show Ticketing ID
        val ticketingPreference = findPreference<Preference>("preference_ticketing_id")
        if (ticketingPreference != null) {
            val ticketing = UserProvider.ticketingId
            ticketingPreference.summary = ticketing ?: NO_IDENTIFIER
        }

        //Show User Token
        val usertokenPref = findPreference<Preference>("preference_user_token")
        if (usertokenPref != null) {
            val userToken = UserProvider.userToken
            usertokenPref.summary = userToken ?: NO_IDENTIFIER
            usertokenPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // The token is read again at click time, so the copy reflects the current value
                // rather than the one in the summary; a null token copies an empty string.
                val userToken = UserProvider.userToken
                ContextUtils.copyTextToClipboard(context, "TM User Token", userToken ?: "", true)
                // Returning true marks the click as handled.
                true
            }
        }

        // Show User data
        val userInfoPreference = findPreference<Preference>("preference_user_data")
        if (userInfoPreference != null) {
            userInfoPreference.summary = UserProvider.user.toString()
            userInfoPreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(context, "User Info", UserProvider.user.toString(), true)
                true
            }

        }
    }

    private fun loadDeveloperTools() {

        // SDK version
        val sdkVersionPref = preferenceScreen.findPreference<Preference>("sdk_version_preferences") as? PreferenceScreen
        // The as? cast yields null when the entry is missing or is not a PreferenceScreen, and
        // then no handler is attached.
        if (sdkVersionPref != null) {
            sdkVersionPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                val roverUrl = getString(R.string.ALLIANCE_INTERNAL_URL_SCHEME) + "://sdkInfo"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(roverUrl)))
                false
            }
        }

        // Output app release information to logs
        val outputAppReleasePreference = findPreference<Preference>("preference_output_apprelease")
        if (outputAppReleasePreference != null) {
            outputAppReleasePreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // The provider answers through a callback, so the click returns at once and the
                // dump is logged whenever the release arrives.
                AppPersonaProvider.getAppStoreRelease { release ->
                    val dataDump = "Release Data Output\n\n ${ConfigOutputUtil.outputRelease(release)}"
                    Timber.i(dataDump)
                }
                false
            }
        }

        // Output persona data to logs
        val outputPersonaPreference = findPreference<Preference>("preference_output_persona")
        if (outputPersonaPreference != null) {
            outputPersonaPreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                AppPersonaProvider.getCurrentPersona { persona ->
                    val dataDump = "Release Data Output\n\n ${ConfigOutputUtil.outputPersona(persona)}"
                    Timber.i(dataDump)
                }
                false
            }
        }

        // Email persona and app release data
        val emailPreference = findPreference<Preference>("preference_output_email")
        if (emailPreference != null) {
            emailPreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // The persona is fetched first and the release inside its callback, so the share
                // sheet starts only once both are available; its text joins device data, release
                // and persona.
                AppPersonaProvider.getCurrentPersona { persona ->
                    AppPersonaProvider.getAppStoreRelease { release ->
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "text/plain"
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "App Data Dump - ${context?.packageName}")
                        val dataDump = "Data Dump \n\n\n\n${ConfigOutputUtil.getDeviceData(context)}\n\n\n" +
                                "${ConfigOutputUtil.outputRelease(release)}\n\n" +
                                ConfigOutputUtil.outputPersona(persona)

                        shareIntent.putExtra(Intent.EXTRA_TEXT, dataDump)
                        startActivity(shareIntent)
                    }
                }
                false
            }
        }
    }

    // Override default padding for better spacing
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setPadding takes pixels, so this is 10 raw pixels on every side regardless of screen
        // density; if no view with android.R.id.list exists the safe calls skip it.
        val padding = 10
        view?.findViewById<View>(android.R.id.list)?.setPadding(padding, padding, padding, padding)
    }

    override fun onDetach() {
        // Cancelling the toast here stops a pending step message from showing after the fragment
        // leaves, and clearing the field lets the next count build a new one.
        mAdvancedSettingsToast?.let { toast ->
            toast.cancel()
            mAdvancedSettingsToast = null
        }
        super.onDetach()
    }

    /*
     * Logic for enabling and updating advanced / developer preferences
     */
    private var versionCount = 0
    /**
     * versionCount holds the version taps since the last dialog; reaching TARGET_VERSION_COUNT
     * opens the password dialog.
     */
    private val TARGET_VERSION_COUNT = 7

    private fun incrementAdvancedSettingsCount() {
        // Trace with a target of 7: taps 1 to 3 are silent, taps 4, 5 and 6 show 3, 2 and 1 steps
        // remaining, and tap 7 resets the count to 0, drops the toast and opens the dialog.
        versionCount++
        if (versionCount == TARGET_VERSION_COUNT) {
            versionCount = 0
            if (mAdvancedSettingsToast != null) {
                mAdvancedSettingsToast?.cancel()
                mAdvancedSettingsToast = null
            }
            showAdvancedSettingsPasswordDialog()
        } else if (TARGET_VERSION_COUNT - versionCount < 4) {
            // A single toast is created lazily and reused; setText and show update it on each tap
            // instead of stacking new toasts.
            if (mAdvancedSettingsToast == null) {
                mAdvancedSettingsToast = Toast.makeText(
                    context, "You are " +
                            (TARGET_VERSION_COUNT - versionCount) +
                            " steps away from unlocking advanced settings.",
                    Toast.LENGTH_SHORT
                )
            }
            mAdvancedSettingsToast?.setText(
                "You are " +
                        (TARGET_VERSION_COUNT - versionCount) +
                        " steps away from unlocking advanced settings."
            )
            mAdvancedSettingsToast?.show()
        }
    }

    private fun showAdvancedSettingsPasswordDialog() {
        // If the password field is not an EditText the cast gives null, and the entry is then
        // compared as null.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_password, null)
        val builder = AlertDialog.Builder(requireContext())
        val passwordText = dialogView.findViewById<View>(R.id.dialog_login_password) as? EditText
        builder.setView(dialogView)
                .setTitle("Enter Password")
                .setMessage("Please enter a password for advanced settings")
                .setPositiveButton("Submit") { dialog, which ->
                    val passwordEntry1 = passwordText?.text?.toString()
                    // StringUtils.equals is null-safe, so a null entry matches neither password
                    // and nothing is unlocked.
                    if (StringUtils.equals(passwordEntry1, "<DEVELOPER_SETTINGS_PASSWORD>")) {
                        Toast.makeText(context, "Developer Information Unlocked.", Toast.LENGTH_LONG).show()
                        PreferenceUtil.put("preference_development_mode", true)
                        // Clearing the screen and adding the XML again restores groups removed
                        // earlier, so loadPreferences can prune afresh for the new mode.
                        preferenceScreen = null
                        addPreferencesFromResource(R.xml.advanced_preferences)
                        loadPreferences()
                    } else {
                        val passwordEntry2 = passwordText?.text?.toString()
                        // This password sets both flags, so loadPreferences takes the full
                        // developer branch; if neither password matches, the dialog closes with no
                        // change.
                        if (StringUtils.equals(passwordEntry2, "<ADVANCED_SETTINGS_PASSWORD>")) {
                            Toast.makeText(context, "Advanced Developer Settings Unlocked.", Toast.LENGTH_LONG).show()
                            PreferenceUtil.put("preference_development_mode", true)
                            PreferenceUtil.put("preference_advanced_development_mode", true)
                            preferenceScreen = null
                            addPreferencesFromResource(R.xml.advanced_preferences)
                            loadPreferences()
                        }
                    }
                }
        builder.show()
    }

    companion object {

        //region - Constants
        private const val NO_IDENTIFIER = "No Identifier"

        // Static factory method
        @JvmStatic
        fun create(args: Bundle = Bundle()): AllianceDeveloperPreferenceFragment {
            // Attaches the given arguments, an empty Bundle by default, to a new fragment.
            return AllianceDeveloperPreferenceFragment().apply {
                arguments = args
            }
        }
    }
}
