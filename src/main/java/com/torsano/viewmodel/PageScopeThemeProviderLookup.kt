package com.torsano.viewmodel

import androidx.fragment.app.Fragment
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.pager.ScopeIdArgumentReader
import com.torsano.settings.ThemeProvider

/** The theme provider of a story page's scope, whose container the parent story fragment opened. */
internal class PageScopeThemeProviderLookup(private val fragment: Fragment) : () -> ThemeProvider {
    override fun invoke(): ThemeProvider {
        val dataSourceManager = (ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider.get()
        return (dataSourceManager.existingContainerOf(ScopeIdArgumentReader(fragment).invoke()) as StorytellerComponentImpl).loader
    }
}
