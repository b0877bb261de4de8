/*
 * Reads the story from the story view model's state, resolving that view model lazily.
 */
package com.torsano.viewmodel

internal class QuizStoryProvider(val fragment: QuizFragment) : () -> Any? {

    override fun invoke(): Any? {
        return fragment.storyViewModelLazy.value.storyState.story
    }
}
