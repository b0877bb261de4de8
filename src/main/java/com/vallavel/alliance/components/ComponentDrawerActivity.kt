/*
 * Shows the screen of one persona component (extra "component_key") under the toolbar, with the
 * navigation drawer. RoutingProvider opens it for every component key that is not a detail
 * screen; ComponentToolbarActivity is its drawer-less counterpart.
 */
package com.vallavel.alliance.components

import android.os.Bundle
import androidx.core.os.bundleOf

import com.vallavel.alliance.sys.providers.FragmentProvider
import com.vallavel.alliance.ui.activities.base.SinglePaneDrawerActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment

open class ComponentDrawerActivity : SinglePaneDrawerActivity() {
    var componentKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        componentKey = intent?.extras?.getString("component_key")

        super.onCreate(savedInstanceState)
    }

    override fun onCreatePane(): AllianceFragment {
        return componentKey?.let {
            FragmentProvider.getFragmentForComponentKey(
                this,
                it,
                intent.extras ?: bundleOf()
            )
        } ?: AllianceFragment()
    }
}
