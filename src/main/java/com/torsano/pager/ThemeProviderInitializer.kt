package com.torsano.pager

import com.torsano.di.StorytellerComponentImpl
import com.torsano.settings.ThemeProvider

/** The theme holder of the fragment's scope container. */
internal class ThemeProviderInitializer(private val fragment: StoryFragment) : () -> ThemeProvider {

    override fun invoke(): ThemeProvider = (fragment.playerComponent as StorytellerComponentImpl).loader
}
