package com.torsano.viewmodel

import com.torsano.di.StorytellerComponentImpl
import com.torsano.pager.ScopeIdArgumentReader

/** The theme provider of the quiz page's story scope, whose container the parent story fragment opened. */
internal class UiStateProvider(private val fragment: QuizFragment) : () -> Any {
    override fun invoke(): Any =
        (fragment.dataSourceManager.existingContainerOf(ScopeIdArgumentReader(fragment).invoke()) as StorytellerComponentImpl).loader
}
