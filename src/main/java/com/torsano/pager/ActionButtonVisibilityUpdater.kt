package com.torsano.pager

import androidx.core.view.isVisible

/** The action button shows while the page is visible and has an actionable link (StoryPageViewModel.pageFlow). */
internal class ActionButtonVisibilityUpdater(private val fragment: StoryFragment) : suspend (Boolean) -> Unit {

    override suspend fun invoke(showAction: Boolean) {
        fragment.binding?.actionBtn?.isVisible = showAction
    }
}
