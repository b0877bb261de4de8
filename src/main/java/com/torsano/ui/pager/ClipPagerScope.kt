package com.torsano.ui.pager

import com.torsano.ads.ScopeContainerManager
import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.datasource.ClipsInMemoryDataSource
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.di2.DisplayConfig
import com.torsano.logging.Logger
import com.torsano.logging.LoggingService
import com.torsano.navigation.DismissScreen
import com.torsano.navigation.NavigationEvent
import com.torsano.parcel.Clip
import com.torsano.prefs.PreferenceService
import com.torsano.repository.ClipsRepository
import com.torsano.tracking.ClipViewTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

// What ClipPagerViewModel reads from its scope's graph and its tracker, under the names it gives them.

/** The scope's clip feed held in memory (its ClipFeedRepository's data source). */
internal val StorytellerComponentImpl.clipRepository: ClipsInMemoryDataSource
    get() = (clipFeedRepositoryProvider.get() as ClipFeedRepository).inMemoryDataSource

/** The scope's clip feed, which keeps the clip the pager was last on. */
internal val StorytellerComponentImpl.clipCleaner: ClipsRepository
    get() = clipFeedRepositoryProvider.get() as ClipFeedRepository

/** Hands the id of the clip the pager was last on to the feed, which selects it ("" keeps its selection). */
internal fun ClipsRepository.clearLastId(id: String) = setSelectedClipId(id)

internal val StorytellerComponentImpl.displayConfigurationRepository: DisplayConfig
    get() = component.displayConfigProvider.get() as DisplayConfig

internal fun DisplayConfig.flow(): Flow<DisplayConfig> = flowOf(this)

/** The graph's session storage (its scope containers). */
internal val StorytellerComponentImpl.sessionCache: ScopeContainerManager
    get() = component.sessionStorageProvider.get() as ScopeContainerManager

internal val StorytellerComponentImpl.logger: Logger
    get() = component.loggingServiceProvider.get() as LoggingService

internal val StorytellerComponentImpl.preferencesStore: PreferenceService
    get() = component.preferenceServiceProvider.get()

/** The scope's worker (markStoryAsAdRequesterUseCaseProvider, whose WorkerFactory makes the story ads' requester holder); the view model keeps it unread. */
internal val StorytellerComponentImpl.clipWorker: Any
    get() = markStoryAsAdRequesterUseCaseProvider.get()

/** The tracker reports on the pager's current clip (as StorytellerClipsController sets it). */
internal fun ClipViewTracker.onClipChanged(clip: Clip) {
    clipAnalyticsCache = clip
}

/** A dismissed player screen ends the current clip's viewing: the tracker reports it dismissed, with the reason. */
internal fun ClipViewTracker.onScreenEvent(event: NavigationEvent) {
    if (event is DismissScreen) trackDismissed(event.reason)
}

/** Sends the activities the trackers saved now rather than at the interactions daemon's next round. */
internal suspend fun ClipViewTracker.flush() =
    (ComponentHolder.get() as StorytellerComponent).interactionsDaemonController.get().flush()
