/*
 * A single-pane drawer screen whose only pane is a GenericMessageFragment built from an empty
 * Bundle.
 */
package com.vallavel.alliance.components.genericmessage

import android.os.Bundle

import com.vallavel.alliance.ui.activities.base.SinglePaneDrawerActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment

class GenericMessageActivity : SinglePaneDrawerActivity() {
    public override fun onCreatePane(): AllianceFragment {
        return GenericMessageFragment.create(Bundle())
    }
}
