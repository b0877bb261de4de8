/*
 * Starts two flow collections in the given scope: one reacts to the active story, the other to
 * each story-and-page pair. Each passes eligible values through an update use case built on the
 * constructor's story list, then loads ads from any non-null result. Both jobs are stored on the
 * coordinator.
 */
package com.torsano.ads

import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

internal class AdsCollectionStarter(
    private val scope: CoroutineScope,
    private val coordinator: AdsCoordinator,
    private val stories: List<Story>
) {
    fun start() {
        // When a story appears, load ads between stories
        val storiesJob = coordinator.storiesDataModel.activeStory.filterNotNull()
            .filter { coordinator.shouldRequestAdForStoryUseCase(it) }
            .mapNotNull { coordinator.updateStoriesWithAdsUseCase(stories, it) }
            .onEach { coordinator.loadAdsBetweenStoriesUseCase(it) }
            .launchIn(scope)
        // The earlier job is cancelled only after its replacement has been launched, so repeated
        // start calls leave one job per kind.
        coordinator.storiesJob?.cancel()
        coordinator.storiesJob = storiesJob

        // When a page appears, load ads between pages
        val pagesJob = combine(
            coordinator.storiesDataModel.activeStory,
            coordinator.storiesDataModel.pageFlow,
            StoryPageCombiner()
        ).filter { coordinator.shouldRequestAdForPageUseCase(it) }
            .mapNotNull { coordinator.updatePagesWithAdsUseCase(stories, it) }
            .onEach { coordinator.loadAdsBetweenPagesUseCase(it) }
            .launchIn(scope)
        // combine emits only after both flows have produced a value, and the pair may still hold a
        // null story or page, unlike the story branch.
        coordinator.pagesJob?.cancel()
        coordinator.pagesJob = pagesJob
    }
}
