package com.torsano.stories

import com.torsano.api.StoryApi
import com.torsano.remote.dtos.StoryRowDto

/**
 * Where story rows come from: the story feed, or one story by id, page id or external id.
 */
internal interface RemoteDataSource {
    /** The API the row comes from; a search asks it directly. */
    val apiService: StoryApi

    suspend fun fetchStoryFeed(
        forceRefresh: Boolean,
        storyIds: List<String?>?,
        queryParams: Map<String?, String?>?,
        pageKey: String?,
    ): StoryRowDto

    suspend fun fetchStory(storyId: String?, pageId: String?, externalId: String?, extra: String?): StoryRowDto?
}
