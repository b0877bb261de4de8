/*
 * The success callback for a module ad request. It builds an AdResult from the StorytellerAd
 * through owner.buildAdResult, tagged with the story's id and categories and, when a page is
 * given, that page's id. It then resumes the waiting continuation with that result.
 */
package com.torsano.ads

import com.torsano.actions.ClipActionType
import com.torsano.adresult.AdResult
import com.torsano.domain.entities.Category
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class StoryAdCallback(
    private val owner: AdRequestHandler,
    private val story: Story,
    private val page: Page?,
    private val continuation: Continuation<AdResult?>
) : Function1<StorytellerAd, Unit> {
    override fun invoke(storytellerAd: StorytellerAd) {
        val storyId = story.id
        val categories: List<Category> = story.categories

        // isPage is true exactly when page is non-null; a null page yields isPage false and pageId
        // null. The action type falls back to WEB when the ad has no action or the action has no
        // type.
        val adResult = owner.buildAdResult(
            ad = storytellerAd,
            isPage = page != null,
            storyId = storyId,
            pageId = page?.id,
            type = storytellerAd.storytellerAdAction?.type ?: ClipActionType.WEB,
            categories = categories,
        )

        // Same once-only rule as the error callback: the shared continuation must not already have
        // been resumed.
        continuation.resume(adResult)
    }
}
