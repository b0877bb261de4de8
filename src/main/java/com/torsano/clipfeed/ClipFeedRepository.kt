/*
 * Loads a clip feed and hands the result to FetchClipFeedBlock on the main dispatcher. The query
 * and collection are read from the in-memory source, and they choose between a search, the
 * followed feed or the plain feed. A load-start event is emitted before any fetch. Completion is
 * reported to the delegate at most once per call, and not at all if the call is cancelled. The
 * remaining members pass through to the in-memory source, except subtitle lookup, which reads the
 * cache directory.
 */
package com.torsano.clipfeed

import android.content.Context
import com.torsano.callback.ClipsRepositoryMarker
import com.torsano.datasource.CategoryDataSource
import com.torsano.datasource.ClipFeedDataSource
import com.torsano.datasource.ClipsInMemoryDataSource
import com.torsano.adrequest.AdsProvider
import com.torsano.coroutines.CoroutineContextProvider
import com.torsano.di2.DefaultContextProvider
import com.torsano.domain.entities.Error
import com.torsano.parcel.ClipFeed
import com.torsano.logging.LoggingService
import com.torsano.parcel.Clip
import com.torsano.repository.ClipsRepository
import com.torsano.remote.common.ResponseException
import com.torsano.activity.DataLoadStartedEvent
import com.torsano.activity.StoryRepoDelegate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.CancellationException

/**
 * Class responsible for fetching clips feeds
 */
internal class ClipFeedRepository(
    private val clipsRemoteDataSource: ClipFeedDataSource,
    internal val inMemoryDataSource: ClipsInMemoryDataSource,
    internal val prefsDataSource: CategoryDataSource,
    private val storytellerDelegateProvider: AdsProvider,
    private val loggingService: LoggingService,
    private val storyRepoFlow: StoryRepoDelegate,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineContextProvider,
    context: Context
) : ClipsRepositoryMarker, ClipsRepository {

    /**
     * Read once at construction; loadSubtitlePath looks for "<clipId>.vtt" files here.
     */
    private val cacheDir = context.cacheDir

    internal suspend fun fetchClipFeed(
        refresh: Boolean,
        shouldCacheClipContent: Boolean,
        fetchHandler: (suspend (Boolean) -> Unit)?
    ) {
        storyRepoFlow.events.tryEmit(DataLoadStartedEvent)
        // The collection, query and feed are snapshots, so changes made while the fetch runs do
        // not affect this call.
        val currentCategory = inMemoryDataSource.collectionFlow().value
        val currentSearchQuery = inMemoryDataSource.searchQueryFlow().value
        var clips = inMemoryDataSource.clipFeedFlow().value // read existing saved
        // Set on every catch path so that the final success report is skipped and the delegate
        // never hears twice.
        var completionReported = false
        clips = try {
            (if (currentSearchQuery == null) {
                // Only consulted when there is no search query; a non-null query overrides both
                // feed kinds.
                if (!shouldCacheClipContent) { // sdk feed
                    clipsRemoteDataSource.fetchClipFeed(currentCategory, refresh)
                } else { // followed feed
                    clipsRemoteDataSource.fetchFollowedClipFeed(currentCategory, refresh)
                }
            } else { // search
                clipsRemoteDataSource.searchClipFeed(currentSearchQuery)
            }).also {
                fetchHandler?.invoke(true)
            }
        } catch (e: ResponseException) {
            // keep the feed already held in memory
            fetchHandler?.invoke(false)
            // A ResponseException counts as success with the previously held feed; for example, 12
            // held clips are reported as true, null, 12.
            storyRepoFlow.onDataLoadComplete(true, null, clips.clips.size)
            completionReported = true
            clips
        } catch (e: Exception) {
            // Cancellation is rethrown so it is not turned into an error report.
            if(e is CancellationException) throw e
            fetchHandler?.invoke(false)
            val statement = if (currentSearchQuery == null) "Error fetching clip feed for collection $currentCategory" else "Error fetching clip feed for search query $currentSearchQuery"
            loggingService.logError(statement, e, "Storyteller")
            storyRepoFlow.onDataLoadComplete(false, Error.ContentNotFoundError, 0)
            completionReported = true
            ClipFeed.EMPTY
        }

        // The cast expects a DefaultContextProvider whose lazy value is a CoroutineDispatcher;
        // otherwise it throws ClassCastException before the block runs.
        withContext(
            (mainDispatcher as DefaultContextProvider).lazyValue.value as CoroutineDispatcher,
            FetchClipFeedBlock(this@ClipFeedRepository, shouldCacheClipContent, clips),
        )

        // Reached on the success path only after the block has finished on the main dispatcher.
        if (!completionReported) storyRepoFlow.onDataLoadComplete(true, null, clips.clips.size)
    }

    override val clips: StateFlow<List<Clip>> get() = inMemoryDataSource.clipsFlow()

    override fun setSelectedClipId(id: String) = inMemoryDataSource.select(id)

    override fun removeCollection(collection: String) = inMemoryDataSource.setCollection(collection)

    /**
     * Returns null when no cached subtitle file exists for the clip.
     */
    override suspend fun loadSubtitlePath(clipId: String): String? =
        File(cacheDir, "$clipId.vtt").takeIf { it.exists() }?.path
}
