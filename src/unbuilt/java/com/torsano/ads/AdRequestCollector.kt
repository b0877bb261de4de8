/*
 * Turns each story and ad request pair into at most one StoryAd and forwards it to the downstream
 * collector. It builds request info from the story's categories, then picks a path by the
 * settings' ad source. For Storyteller it uses that handler; for GAM it makes either a
 * policy-gated request through the between-stories handler or a GamAdFetcher run over the
 * repository's ad items. Any path that yields null, and any other ad source, ends emit without
 * emitting.
 */
package com.torsano.ads

import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.settings.entities.Settings
import com.torsano.domain.settings.entities.StoryAdsConfiguration
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AdRequestCollector(
    val downstream: FlowCollector<StoryAd>,
    val adsComponents: AdsCoordinator,
    val requestCategories: List<String>,
) : FlowCollector<Pair<Story, AdRequest>> {
    override suspend fun emit(value: Pair<Story, AdRequest>) {
        val story = value.first

        val adUseCases = adsComponents.loadAdsBetweenStories
        val settings: Settings = adUseCases.settingsRepository.settingsStore.settingsFlow.value

        val requestUnitInfo = StorytellerAdRequestInfo.ItemInfo(
            story.id,
            story.categories,
        )

        // Only the first request category is matched; the placement code is that of the first
        // story category with the same externalId, or empty when none matches.
        val externalId = requestCategories.firstOrNull()
        val placementCode = requestUnitInfo.categories
            .distinct()
            .firstOrNull { category ->
                category.externalId == externalId
            }?.placementDto?.code
            .orEmpty()

        val requestInfo = StorytellerAdRequestInfo.StoriesAdRequestInfo(
            placementCode,
            requestCategories,
            requestUnitInfo,
        )

        val response = when (settings.adSource) {
            AdSource.STORYTELLER -> {
                // BetweenStories always requests; BetweenStoriesAndPages requests only when
                // shouldRequestAdForStoryUseCase approves the story; any other policy returns
                // without an ad.
                when (settings.adConfig.policy) {
                    StoryAdsConfiguration.BetweenStories -> {
                        // proceed to load ad below
                    }

                    is StoryAdsConfiguration.BetweenStoriesAndPages -> {
                        val shouldRequestAd = adUseCases.shouldRequestAdForStoryUseCase(story)
                        if (shouldRequestAd) {
                            // proceed to load ad below
                        } else null
                    }

                    else -> null
                } ?: return

                // A null result from requestAd also ends emit through the trailing elvis return.
                val handler = adUseCases.getStorytellerAdsBetweenStoriesUseCase.handler
                handler.requestAd(story, requestInfo)
            }

            AdSource.GAM -> {
                // Whether GAM ad items are present decides between the policy-gated
                // between-stories handler and the GAM story ad repository.
                val gamAdItems = adUseCases.shouldUseGamRepositoryForAdsUseCase.adItems.items
                when {
                    // without GAM ad items, ads are requested only when the ad policy allows it
                    gamAdItems.isNullOrEmpty() -> {
                        when (settings.adConfig.policy) {
                            StoryAdsConfiguration.BetweenStories -> {
                                // proceed to load ad below
                            }

                            is StoryAdsConfiguration.BetweenStoriesAndPages -> {
                                val shouldRequestAd = adUseCases.shouldRequestAdForStoryUseCase(story)
                                if (shouldRequestAd) {
                                    // proceed to load ad below
                                } else null
                            }

                            else -> null
                        } ?: return

                        val gamUseCase = adUseCases.getAdsBetweenStoriesUseCase

                        val handler = gamUseCase.handler

                        // Suspends until the handler's callback resumes with the ad, copied with
                        // this request info, or with null. The previously stored fetchJob is
                        // cancelled and replaced by this launch.
                        suspendCoroutine<StoryAd?> { continuation ->
                            val fetchAdJob = handler.scope.launch {
                                handler.requestAd(story) { ad ->
                                    continuation.resume(ad?.copy(info = requestInfo))
                                }
                            }
                            handler.fetchJob?.cancel()
                            handler.fetchJob = fetchAdJob
                        }
                    }

                    else -> {
                        val useCase = adUseCases.getGamStoryAdUseCase
                        val storyId = story.id
                        val gamRepository = useCase.handler
                        suspendCoroutine<StoryAd?> { continuation ->
                            gamRepository.requestedStoryIds.add(storyId)
                            val ads = gamRepository.adItems.items ?: run {
                                continuation.resume(null)
                                return@suspendCoroutine
                            }
                            val fetchAdJob = gamRepository.scope.launch {
                                // The continuation is handed to GamAdFetcher, so resuming this
                                // suspension depends on it.
                                GamAdFetcher(
                                    gamRepository = gamRepository,
                                    story = story,
                                    gamAdItems = ads,
                                    continuation = continuation,
                                    info = requestInfo,
                                )
                            }
                            gamRepository.fetchJob?.cancel()
                            gamRepository.fetchJob = fetchAdJob
                        }
                    }
                }
            }

            else -> null
        } ?: return

        // Reached only with a non-null ad; null results return earlier through the elvis returns.
        downstream.emit(response)
    }
}
