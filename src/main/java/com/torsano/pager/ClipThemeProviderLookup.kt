package com.torsano.pager

import com.torsano.di.StorytellerComponentImpl
import com.torsano.settings.ThemeProvider

internal class ClipThemeProviderLookup(private val owner: ClipDetailFragment) : () -> ThemeProvider {
    override fun invoke(): ThemeProvider {
        // The theme holder of the clip's scope container (the existing container collectionLazy looks up).
        return (owner.collectionLazy as StorytellerComponentImpl).loader
    }
}
