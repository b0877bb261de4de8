package com.torsano.clipfeed

import com.torsano.parcel.ClipFeed
import kotlinx.coroutines.CoroutineScope

/**
 * Runs on the main thread after a fetch: the settled feed becomes the one the scope shows. A followed
 * feed (shouldCacheClipContent) is held the same way.
 */
internal class FetchClipFeedBlock(
    private val repository: ClipFeedRepository,
    private val shouldCacheClipContent: Boolean,
    private val feed: ClipFeed,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.inMemoryDataSource.setFeed(feed.copy(isFollowing = shouldCacheClipContent))
    }
}
