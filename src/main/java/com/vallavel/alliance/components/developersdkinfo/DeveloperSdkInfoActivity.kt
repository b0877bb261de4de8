/*
 * The SDK information screen (deep link host "sdkInfo"): one row per versionable SDK provider
 * with its name and version, under the toolbar.
 */
package com.vallavel.alliance.components.developersdkinfo

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.preference.PreferenceFragmentCompat
import com.vallavel.alliance.components.preference.PreferenceHelper
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.activities.base.AllianceToolbarActivity

/**
 * Puts one SdkInfoFragment in root_container under a toolbar that shows an up arrow and no title.
 */
class DeveloperSdkInfoActivity : AllianceToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Added only on first creation. After a recreation the fragment manager restores the
        // fragment tagged single_pane, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.root_container, SdkInfoFragment(), "single_pane")
                .commit()
        }
    }

    override fun setupMainViewBinding() {
        // The layout is set before the base method runs.
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_singlepane_toolbar_only)
        super.setupMainViewBinding()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    class SdkInfoFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // The screen is built in code rather than from XML. It holds whatever preferences
            // PreferenceHelper generates for the SDK versions, in the order returned.
            val screen = preferenceManager.createPreferenceScreen(requireContext())
            PreferenceHelper.generateSDKVersions(context).forEach { screen.addPreference(it) }
            preferenceScreen = screen
        }
    }
}
