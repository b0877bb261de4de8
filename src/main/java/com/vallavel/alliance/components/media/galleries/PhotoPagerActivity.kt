/*
 * Single-pane toolbar activity whose pane fragment is chosen by the component key in its launch
 * intent, with the intent extras passed on to FragmentProvider.
 */
package com.vallavel.alliance.components.media.galleries

import android.os.Bundle
import com.vallavel.alliance.sys.providers.FragmentProvider
import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment

internal class PhotoPagerActivity : SinglePaneToolbarActivity() {

    var componentKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Handle the arguments from the intent that created the activity
        componentKey = intent?.extras?.getString("component_key")

        // The key is read before super.onCreate so it is already set if the base class builds the
        // pane during that call.
        super.onCreate(savedInstanceState)
    }

    /**
     * Creates the [AllianceFragment] based on the [componentKey] passed into the activity
     */
    override fun onCreatePane(): AllianceFragment {
        // A missing key, or a null from FragmentProvider, falls back to an empty AllianceFragment.
        return componentKey?.let { key ->
            FragmentProvider.get(this).getFragmentForKey(key, intent.extras ?: Bundle())
        } ?: AllianceFragment()
    }
}
