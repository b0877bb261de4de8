/*
 * Debug settings screen, inflated from a preferences XML resource, for entering a game key and
 * team code, forcing the venue state through the SDK, and showing the user's location and superfan
 * status. The key and code start from the provider's last values and can be replaced through text
 * dialogs, and each dialog re-runs reloadDynamicPreferences to refresh the summaries. When both
 * values are set, a refresh reinitializes the provider with them and writes its banner answer into
 * the superfan summary.
 */
package com.vallavel.alliance.sdks.verizon.superstadium.ui

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import co.ix.vzmve.sdk.MultiViewExperienceSdk

import com.vallavel.alliance.sdks.verizon.superstadium.providers.SuperStadiumProvider
import com.vallavel.alliance.sdks.verizonss.R
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.util.GeocodeUtil

class VZDebugScreenFragment : PreferenceFragmentCompat() {

    /**
     * Looked up once when the fragment is built; if the registered provider is missing or of
     * another type this is null, and every provider call below is skipped.
     */
    private var provider: SuperStadiumProvider? =
        ProviderManager.getSdkProvider("superstadium") as? SuperStadiumProvider
    /**
     * Null until the provider has a last game id or the dialog sets one; an empty dialog entry is
     * still non-null, so it passes the key-and-code checks.
     */
    private var mGameKey: String? = provider?.lastGameId
    private var mCode: String? = provider?.lastTeamCode
    private var mRootKey: String? = null

    companion object {
        @JvmStatic
        fun create(args: Bundle = Bundle()) = VZDebugScreenFragment().apply { arguments = args }
        const val DEBUG_KEY_PREF = "preference_vz_debug_game_key"
        const val DEBUG_CODE_PREF = "preference_vz_debug_team_code"
        const val IS_SUPERFAN_PREF = "preference_vz_is_superfan"
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        mRootKey = rootKey
        // Must run before setupClickablePreferences, because findPreference finds nothing until
        // the resource is inflated and no listeners would be attached.
        setPreferencesFromResource(R.xml.vz_debug, rootKey)
        setupClickablePreferences()
        reloadDynamicPreferences()
    }

    private fun setupClickablePreferences() {
        findPreference<Preference>("preference_vz_force_stadium")
            ?.setOnPreferenceClickListener {
                // only allow forcing a stadium when a key and code is set
                if (mGameKey != null && mCode != null) {
                    MultiViewExperienceSdk.forceInVenue()

                } else {
                    showGameToast()
                }
                // Returning false tells the preference framework the click was not consumed.
                false
            }

        findPreference<Preference>("preference_vz_force_out_stadium")
            ?.setOnPreferenceClickListener {
                if (mGameKey != null && mCode != null) {
                    MultiViewExperienceSdk.forceOutOfVenue()
                } else {
                    showGameToast()
                }
                false
            }

        findPreference<Preference>(DEBUG_KEY_PREF)?.setOnPreferenceClickListener {
            showGameKeyDialog()
            false
        }

        findPreference<Preference>(DEBUG_CODE_PREF)?.setOnPreferenceClickListener {
            showTeamCodeDialog()
            false
        }

        findPreference<Preference>(IS_SUPERFAN_PREF)?.also { pref: Preference ->
            pref.setOnPreferenceClickListener {
                activity?.let { activity ->
                    pref.summary = "Updating..."
                    updateSuperfan(activity)
                }
                false
            }
        }
    }

    private fun reloadDynamicPreferences() {
        findPreference<Preference>(DEBUG_KEY_PREF)?.also { pref ->
            mGameKey?.let { pref.summary = "Game Key: $it" }
        }
        findPreference<Preference>(DEBUG_CODE_PREF)?.also { pref ->
            mCode?.let { pref.summary = "Team Code: $it" }
        }

        findPreference<Preference>("preference_vz_user_location")?.also { pref ->
            context?.let { c ->
                GeocodeUtil.getLocation(c) { loc ->
                    pref.summary = "Lat ${loc?.latitude} - Long: ${loc?.longitude}"
                }
            }
        }

        // update the superfan pref
        if (mGameKey != null && mCode != null) {
            activity?.let { activity ->
                updateSuperfan(activity)
            }
        }
    }

    private fun showGameKeyDialog() {
        context?.let { cntx ->
            val textBox = EditText(cntx)
            AlertDialog.Builder(cntx)
                .setView(textBox)
                .setTitle("Set Game Key")
                .setPositiveButton("Set") { _, _ ->
                    mGameKey = textBox.text.toString()
                    // Refreshing with both values set also calls updateSuperfan, so the provider
                    // is reinitialized with the new key right away.
                    reloadDynamicPreferences()
                }.show()
        }
    }

    private fun showTeamCodeDialog() {
        context?.let { cntx ->
            val textBox = EditText(cntx)
            AlertDialog.Builder(cntx)
                .setView(textBox)
                .setTitle("Set Team Code")
                .setPositiveButton("Set") { _, _ ->
                    mCode = textBox.text.toString()
                    reloadDynamicPreferences()
                }.show()
        }
    }

    private fun updateSuperfan(activity: Activity) {
        findPreference<Preference>(IS_SUPERFAN_PREF)?.also { pref: Preference ->
            pref.summary = "Updating..."
        }
        // A missing key or code is passed as an empty string, and the provider is reinitialized on
        // every refresh and superfan click.
        provider?.initSdk(activity, mGameKey ?: "", mCode ?: "")
        // The answer arrives through the callback and replaces the "Updating..." summary set
        // above.
        provider?.shouldShowBanner { isSuperfan ->
            findPreference<Preference>(VZDebugScreenFragment.IS_SUPERFAN_PREF)?.also { pref: Preference ->
                pref.summary = "${"Is Superfan?"} : $isSuperfan"
            }
        }
    }

    private fun showGameToast() {
        // Both force-venue listeners call this when either the game key or the team code is still
        // null.
        Toast.makeText(
            context,
            "Please set a game key and team code before hitting this",
            Toast.LENGTH_LONG
        ).show()
    }
}
