/*
 * Hosts the privacy preferences screen: after base setup it asks AlliancePrivacyUtil to show the
 * preferences, while its own pane is only a placeholder fragment.
 */
package com.vallavel.alliance.sdks.onetrust.ui

import android.os.Bundle
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.fragments.AlliancePlaceholderFragment

internal class OneTrustPreferencesActivity : SinglePaneToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the activity's base setup has already finished.
        AlliancePrivacyUtil.showPrivacyPreferences(this)
    }

    override fun onCreatePane(): AllianceFragment {
        return AlliancePlaceholderFragment()
    }
}
