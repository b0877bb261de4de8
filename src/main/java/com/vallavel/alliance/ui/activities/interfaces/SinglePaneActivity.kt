/*
 * Requires implementers to build the one AllianceFragment their single pane shows.
 */
package com.vallavel.alliance.ui.activities.interfaces

import com.vallavel.alliance.ui.fragments.AllianceFragment

/**
 * SinglePaneActivity Interface
 */
interface SinglePaneActivity {
    fun onCreatePane(): AllianceFragment
}
