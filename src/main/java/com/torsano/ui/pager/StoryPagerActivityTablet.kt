/*
 * Passes each configuration change to the view model's configurationState after the inherited
 * handling has run, so observers of that state can react.
 */
package com.torsano.ui.pager

import android.content.res.Configuration
import com.torsano.pager.ConfigurationEvent

internal open class StoryPagerActivityTablet : StoryPagerActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel.configurationState.value = ConfigurationEvent(newConfig)
    }
}
