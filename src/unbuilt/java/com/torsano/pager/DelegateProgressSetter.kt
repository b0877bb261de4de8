package com.torsano.pager

import com.torsano.ui.pager.StorytellerClipsFragment

internal class DelegateProgressSetter(
    private val fragment: StorytellerClipsFragment
) {

    /**
     * Hands the current swipe progress to the For You switcher delegate.
     */
    internal suspend operator fun invoke(progress: Float) {
        // The value is overwritten directly, so only the latest progress is kept.
        fragment.storytellerForYouSwitcherScreenDelegate.switcherProgress.value = progress
    }
}
