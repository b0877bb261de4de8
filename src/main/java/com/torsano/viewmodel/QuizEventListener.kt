package com.torsano.viewmodel

/** The quiz summary's share button: shares the story page through the parent's story view model. */
internal class QuizEventListener(private val fragment: QuizFragment) : () -> Unit {
    override fun invoke() {
        fragment.storyViewModelLazy.value.sharePage(false)
    }
}
