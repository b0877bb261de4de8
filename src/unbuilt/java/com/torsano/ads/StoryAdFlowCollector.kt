/*
 * For each story and page received, this collector picks an ad source from the current settings,
 * fetches at most one ad and emits the page paired with that ad, or with null, downstream. Client
 * and GAM fetches launch a request on the handler's scope and suspend on a continuation that the
 * request resumes. Each new launch replaces the handler's stored ad job and cancels the previous
 * one. The request info carries a placement code taken from the story's categories.
 */
package com.torsano.ads

import com.torsano.domain.ads.entities.StorytellerAdRequestInfo.ItemInfo
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo.StoriesAdRequestInfo
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.settings.entities.StoryAdsConfiguration
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Collector that fetches an ad for each (story, page) pair it receives and emits the page
 * together with the ad, or null, downstream.
 */
class StoryAdFlowCollector(
    private val downstream: FlowCollector<Pair<Page, StorytellerAdResponse?>?>,
    private val adCoordinator: AdsCoordinator,
    private val categories: List<String>
) : FlowCollector<Pair<Story, Page>?> {
    override suspend fun emit(value: Pair<Story, Page>?) {
        // A null value throws here because of the !! operator.
        val story = value!!.first
        val page = value.second
        val fetchAdsUseCases = adCoordinator.loadAdsBetweenPages

        // The settings are read at each emission, so a change takes effect from the next page.
        val storytellerSettings = fetchAdsUseCases.settingsRepository.appComponent.settingsFlow.value
        val adSource = storytellerSettings.adSource

        val requestInfo: StoriesAdRequestInfo = buildRequestInfo(story)

        // For the client source, GAM items come first. Otherwise an ad is requested only if the
        // page qualifies and ads are configured between stories and pages. Every unmatched case
        // gives null.
        val adResult = if (adSource == NativeAdSource.Client) {
            if (fetchAdsUseCases.shouldUseGamRepositoryForAdsUseCase.itemHolder.items?.isNotEmpty() == true) {
                fetchGamAd(fetchAdsUseCases.getGamPageAdUseCase.adRequestHandler, page, story, requestInfo)
            } else if (fetchAdsUseCases.shouldRequestAdForPageUseCase(page) &&
                storytellerSettings.adConfig.storyAdsConfiguration is StoryAdsConfiguration.BetweenStoriesAndPages
            ) {
                fetchClientAd(fetchAdsUseCases.getClientPageAdUseCase.adRequestHandler, page, requestInfo)
            } else null
        } else if (adSource.ordinal == 2 && fetchAdsUseCases.shouldRequestAdForPageUseCase(page) &&
            storytellerSettings.adConfig.storyAdsConfiguration is StoryAdsConfiguration.BetweenStoriesAndPages
        ) {
            // the remaining ad source is served through getStorytellerPageAdUseCase
            fetchAdsUseCases.getStorytellerPageAdUseCase.adRequestHandler.getStorytellerPageAd(page, requestInfo)
        } else null
        // Emission waits for the fetch, so a page goes downstream only after its ad has resolved.
        downstream.emit(Pair(page, adResult))
    }

    /** Builds the request info, using the placement code of the story category matching the first requested category. */
    private fun buildRequestInfo(story: Story): StoriesAdRequestInfo {
        val itemInfo = ItemInfo(story.id, story.categories)
        val firstRequestCategory = categories.firstOrNull()
        // For example, with requested categories [a, b] and story categories with external ids b
        // then a, placement comes from a. With no match, or with no requested categories, the
        // placement falls back to empty.
        val category = itemInfo.categories.distinct().firstOrNull { it.externalId == firstRequestCategory }
        val placement = category?.placementDto?.code ?: ""
        return StoriesAdRequestInfo(placement, categories, itemInfo)
    }

    private suspend fun fetchClientAd(
        handler: AdRequestHandler,
        page: Page,
        requestInfo: StoriesAdRequestInfo
    ): StorytellerAdResponse? = suspendCoroutine { continuation ->
        val job = handler.scope.launch(block = ClientPageAdRequest(handler, requestInfo, page, continuation))
        // The old job is cancelled after the new one is launched, so the handler only ever holds
        // the latest job.
        handler.adJob?.cancel()
        handler.adJob = job
    }

    private suspend fun fetchGamAd(
        handler: AdRequestHandler,
        page: Page,
        story: Story,
        requestInfo: StoriesAdRequestInfo
    ): StorytellerAdResponse? = suspendCoroutine { continuation ->
        handler.requestedPageIds.add(page.id)
        // The page id is recorded as requested before it is known whether any GAM items exist.
        val gamAds = handler.itemHolder.items
        if (gamAds == null) {
            // When there are no GAM items, the call returns null at once and nothing is launched.
            continuation.resume(null)
        } else {
            val job = handler.scope.launch(
                block = GamPageAdRequest(handler, page, gamAds, continuation, requestInfo, story)
            )
            handler.adJob?.cancel()
            handler.adJob = job
        }
    }
}
