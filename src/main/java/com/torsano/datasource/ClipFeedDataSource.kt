package com.torsano.datasource

import com.torsano.clip.SearchInput
import com.torsano.parcel.Clip
import com.torsano.parcel.ClipFeed

/**
 * Where clip feeds come from: a collection, the feed of followed categories, a search, or one clip
 * (clips.ClipsRemoteDataSource on the Storyteller API).
 */
interface ClipFeedDataSource {
    suspend fun fetchClipFeed(feedId: String, ignoreChecksum: Boolean): ClipFeed

    suspend fun fetchFollowedClipFeed(followedClipId: String, ignoreChecksum: Boolean): ClipFeed

    suspend fun searchClipFeed(searchInput: SearchInput?): ClipFeed

    suspend fun fetchClip(clipId: String): Clip?
}
