/*
 * Holds the data model, dispatcher and ad use cases that AdsCollectionStarter reads. It also holds
 * the shared mutable state: a running flag, an initialization deferred and the two collection jobs
 * the starter replaces on each start.
 */
package com.torsano.ads

import com.torsano.ads2.PageAdEligibility
import com.torsano.ads2.PageAdUseCases
import com.torsano.ads2.StoryAdEligibility
import com.torsano.ads2.StoryAdUseCases
import com.torsano.ads2.UpdatePagesWithAdsUseCase
import com.torsano.ads2.UpdateStoriesWithAdsUseCase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import java.util.concurrent.atomic.AtomicBoolean

internal class AdsCoordinator(
    val storiesDataModel: StoriesDataModel,
    main: MainCoroutineDispatcher,
    val loadAdsBetweenStoriesUseCase: StoryAdUseCases,
    val loadAdsBetweenPagesUseCase: PageAdUseCases,
    val updateStoriesWithAdsUseCase: UpdateStoriesWithAdsUseCase,
    val updatePagesWithAdsUseCase: UpdatePagesWithAdsUseCase,
    val shouldRequestAdForStoryUseCase: StoryAdEligibility,
    val shouldRequestAdForPageUseCase: PageAdEligibility
) {
    val mainDispatcher: CoroutineDispatcher = main
    /**
     * Starts false; AtomicBoolean lets callers on different threads flip it with compare-and-set.
     */
    val isRunning = AtomicBoolean(false)
    /**
     * CompletableDeferred(Unit) is already completed, so awaiting it returns at once until the var
     * is replaced.
     */
    var initialized = CompletableDeferred(Unit)
    /**
     * Null until AdsCollectionStarter.start assigns it, and start cancels any stored job first.
     */
    var storiesJob: Job? = null
    var pagesJob: Job? = null
}
