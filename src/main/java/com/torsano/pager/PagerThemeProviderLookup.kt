/*
 * Supplies the activity's ThemeProvider by casting its component to StorytellerComponentImpl and
 * calling getLoader(); another component type makes the cast throw.
 */
package com.torsano.pager

import com.torsano.di.StorytellerComponentImpl
import com.torsano.settings.ThemeProvider
import com.torsano.ui.pager.StoryPagerActivity

internal class PagerThemeProviderLookup(private val activity: StoryPagerActivity) : () -> ThemeProvider {
    override fun invoke(): ThemeProvider {
        return (activity.component as StorytellerComponentImpl).getLoader()
    }
}
