package com.torsano.ads2

import com.torsano.domain.ads.entities.StorytellerAdRequestInfo.ItemInfo
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo.StoriesAdRequestInfo
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.ui.list.StorytellerDelegate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.util.concurrent.ConcurrentHashMap

/** The stories and pages a story feed picked to be followed by an ad (set by the story list repository). */
class AdRequesterRepository {
    val adRequesterStoryIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val nonAdRequesterStoryIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val adRequesterPageIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val nonAdRequesterPageIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
}

/** Marks stories as ad requesters. */
class MarkStoryAsAdRequesterUseCase(val adRequesterRepository: AdRequesterRepository)

/** Marks pages as ad requesters. */
class MarkPageAsAdRequesterUseCase(val adRequesterRepository: AdRequesterRepository)

/** Whether the story shown now is followed by an ad. */
class StoryAdEligibility(private val repository: AdRequesterRepository) {
    operator fun invoke(story: Story): Boolean = story.id in repository.adRequesterStoryIds
}

/** Whether the page shown now is followed by an ad. */
class PageAdEligibility(private val repository: AdRequesterRepository) {
    operator fun invoke(storyAndPage: Pair<Story?, Page?>): Boolean =
        storyAndPage.second?.id?.let { it in repository.adRequesterPageIds } ?: false
}

/** The ad request for the slot after [story] in [stories], or null when the story isn't in them. */
class UpdateStoriesWithAdsUseCase {
    operator fun invoke(stories: List<Story>, story: Story): StoriesAdRequestInfo? =
        if (stories.none { it.id == story.id }) null else adRequest(stories, story)
}

/** The ad request for the slot after the page shown now, or null without a story and page. */
class UpdatePagesWithAdsUseCase {
    operator fun invoke(stories: List<Story>, storyAndPage: Pair<Story?, Page?>): StoriesAdRequestInfo? {
        val (story, page) = storyAndPage
        if (story == null || page == null) return null
        return adRequest(stories, story).copy(itemInfo = ItemInfo(page.id, story.categories))
    }
}

private fun adRequest(stories: List<Story>, story: Story) = StoriesAdRequestInfo(
    placement = "",
    categories = stories.flatMap { it.categoryNames }.distinct(),
    itemInfo = ItemInfo(story.id, story.categories),
)

/**
 * Asks the app's delegate for the ad of each slot, once a slot. An app that supplies no ads never
 * answers, and no ad is shown.
 */
open class StoryAdUseCases(private val delegate: () -> StorytellerDelegate?) {
    /** The ads received, by the id of the story or page they follow. */
    val ads = MutableStateFlow<Map<String, StorytellerAd>>(emptyMap())
    private val requested: MutableSet<String> = ConcurrentHashMap.newKeySet()

    operator fun invoke(request: StoriesAdRequestInfo) {
        val slot = request.itemInfo.id
        if (!requested.add(slot)) return
        delegate()?.getAd(
            request,
            onComplete = { ad -> ads.update { it + (slot to ad) } },
            onError = { requested.remove(slot) },
        )
    }
}

/** The same for the slots between pages. */
class PageAdUseCases(delegate: () -> StorytellerDelegate?) : StoryAdUseCases(delegate)

/** The data source's hook for removing native ad pages; it is handed in and not called. */
class StoriesAdsInitializer
