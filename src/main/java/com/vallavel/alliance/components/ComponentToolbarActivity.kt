/*
 * Hosts one component screen chosen by the "component_key" intent extra. onCreate stores the key,
 * and onCreatePane asks FragmentProvider for that component's fragment, passing it the activity's
 * extras.
 */
package com.vallavel.alliance.components

import android.os.Bundle
import androidx.core.os.bundleOf

import com.vallavel.alliance.sys.providers.FragmentProvider
import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment

/**
 * Renders a single component wrapped by a toolbar.
 */
open class ComponentToolbarActivity : SinglePaneToolbarActivity() {
    var componentKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The key is read before super.onCreate, so it is already set if the base setup asks for
        // the pane.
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
