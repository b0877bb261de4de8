package com.torsano.pager

import com.torsano.domain.entities.pages.Page
import com.torsano.ui.pager.StoryPagerActivity
import kotlinx.coroutines.CoroutineScope

/** Shows [page]'s play card (its image for image pages) in the story pager's playcard view, behind the pager. */
internal class PlaycardLoadLambda(
    private val activity: StoryPagerActivity,
    private val page: Page,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val uri = page.playCardUri.ifBlank { page.uri }
        activity.loadingManager.loadImage(activity.binding.storytellerStoryPagerPlaycard, uri)
    }
}
