package com.torsano.viewmodel

import androidx.lifecycle.ViewModelProvider
import com.torsano.config.ScopeComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.pager.ScopeIdArgumentReader

/**
 * The quiz page's view model factory: the graph's quiz controller, the story scope's data source and
 * container (opened by the parent story fragment), the parent's story view model and the page's
 * arguments.
 */
internal class QuizViewModelFactoryProducer(private val fragment: QuizFragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val scope = fragment.dataSourceManager.existingContainerOf(ScopeIdArgumentReader(fragment).invoke()) as ScopeComponent
        return QuizViewModelFactory(
            fragment.quizController,
            (scope as StorytellerComponentImpl).cache,
            fragment.storyViewModelLazy.value,
            fragment.storyIdLazy.value as String,
            fragment.pageIdLazy.value as String,
            fragment.requireArguments().getString("ARG_PLAYBACK_MODE").orEmpty(),
            scope,
        )
    }
}
