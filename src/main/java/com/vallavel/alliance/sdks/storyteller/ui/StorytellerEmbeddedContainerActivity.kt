/*
 * Shows StorytellerContainerFragment as its single pane and passes the launching intent's extras
 * through as the fragment's arguments.
 */
package com.vallavel.alliance.sdks.storyteller.ui

import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment

class StorytellerEmbeddedContainerActivity : SinglePaneToolbarActivity() {

    override fun onCreatePane(): AllianceFragment {
        return StorytellerContainerFragment.create(intent.extras)
    }

}
