package com.torsano.viewmodel

import com.torsano.playerui.StorytellerPlayerBase
import javax.inject.Provider

/**
 * The graph's factory for image page view models (StorytellerComponent.pageComponentHolderFactory);
 * PageViewModelFactory reads the shared player through component().
 */
internal interface PageComponentHolder {
    fun component(): PageComponentHolderDelegate
}

internal class PageComponentHolderDelegate(val playerProvider: Provider<StorytellerPlayerBase>)

internal class PageComponentHolderImpl(private val delegate: PageComponentHolderDelegate) : PageComponentHolder {
    override fun component(): PageComponentHolderDelegate = delegate
}
