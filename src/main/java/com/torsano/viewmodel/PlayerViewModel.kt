package com.torsano.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.ads.StorytellerDataSource
import com.torsano.config.ScopeComponent
import com.torsano.contracts.StorytellerPlaybackEvents
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.entities.UserActivity
import com.torsano.pager.StoryPageViewModel
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.tracking.PixelSender
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * An ad page's view model (native and banner ad pages): whether the page is current and playing,
 * the story player's pause and resume, and the ad's events tracked with the page's details.
 */
internal class PlayerViewModel(
    dataSource: StorytellerDataSource,
    storytellerPlayer: StorytellerPlayerBase,
    scope: ScopeComponent,
    storyViewModel: StoryPageViewModel,
    storyId: String,
    val pageId: String,
) : BasePageViewModel(dataSource, storytellerPlayer, scope, storyViewModel, storyId, pageId) {

    /** Set by the ad fragment once the ad view of the current page is in place. */
    val isReady = MutableStateFlow(false)
    val isCurrentPage: MutableStateFlow<Boolean> get() = isReady
    val currentPageId: String get() = pageId

    override val loadingState: StateFlow<Boolean> get() = isReady

    /** True while this page is the current one, resumed and playing. */
    val isPageActive: StateFlow<Boolean> get() = combinedState
    val visibility: StateFlow<Boolean> get() = isPageActive

    /** The page's playing state as the story pager changes it (BasePageViewModel.eventFlow). */
    val pageEvents: Lazy<Flow<Boolean>> = lazy { eventFlow }
    val engagementEvents: Lazy<Flow<Boolean>> get() = pageEvents

    val playbackEvents: Flow<StorytellerPlaybackEvents> = playbackState.map { playing ->
        if (playing) StorytellerPlaybackEvents.Resumed else StorytellerPlaybackEvents.Paused
    }

    /** Tracks each ad event with this page's ad details and sends the page's tracking pixels for it. */
    fun trackEvents(events: List<UserActivity>) {
        val adTracker = adTrackerLazy.value as PixelSender
        events.forEach { event ->
            adTracker.trackActivity(
                event.copy(
                    adId = story.adId ?: page.adId,
                    advertiserName = page.advertiserName,
                    adType = "stories",
                    adPlacement = story.adPlacement.serializedValue,
                    pageType = page.type.value,
                    categories = story.categoryNames,
                )
            )
            adTracker.sendTrackingPixel(event.type, page.trackingPixels)
        }
    }

    companion object {
        /** Builds an ad page's view model on the graph's shared player (AdViewController) and the story scope's data source. */
        fun provideViewModelFactory(
            adViewController: AdViewController,
            storyViewModel: StoryPageViewModel,
            scope: ScopeComponent,
            storyId: String,
            pageId: String,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return PlayerViewModel(
                    (scope as StorytellerComponentImpl).cache,
                    (adViewController as AdViewControllerImpl).providers.playerProvider.get() as StorytellerPlayerBase,
                    scope,
                    storyViewModel,
                    storyId,
                    pageId,
                ) as T
            }
        }
    }
}
