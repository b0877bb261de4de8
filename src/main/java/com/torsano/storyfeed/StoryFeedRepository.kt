/*
 * Fetches story rows from the story API: either the feed, which is rejected when its checksum
 * matches the last one unless refresh is forced, or one story looked up by external, story or page
 * id and wrapped as a one-story row.
 */
package com.torsano.storyfeed

import com.torsano.api.StoryApi
import com.torsano.remote.dtos.StoryRowDto
import com.torsano.remote.common.ResponseException
import com.torsano.remote.common.unwrapOrDefault
import com.torsano.attributes.SearchApiService
import com.torsano.stories.RemoteDataSource
import com.torsano.util.toQueryParams

internal class StoryFeedRepository(

    override val apiService: StoryApi,
    private val searchApiService: SearchApiService
) : RemoteDataSource {

    // Checksum of the last fetched feed, used to detect an unchanged feed
    private var lastVersion: String? = null

    override suspend fun fetchStoryFeed(
        forceRefresh: Boolean,
        storyIds: List<String?>?,
        queryParams: Map<String?, String?>?,
        pageKey: String?
    ): StoryRowDto = with(apiService.getDefaultStories(
        storyIds = storyIds?.takeIf { it.isNotEmpty() }?.joinToString(","),
        params = toQueryParams(queryParams),
        pageKey = pageKey
    )) {
        // Unless the fetch is forced, a checksum equal to the stored one throws; lastVersion
        // starts null, so a null checksum also counts as unchanged.
        unwrapOrDefault(StoryRowDto.defaultRow).also {
            if (!forceRefresh) {
                if (lastVersion == it.checksum)
                    throw ResponseException("The story feed has not been updated")
            }
            lastVersion = it.checksum
        }
    }

    override suspend fun fetchStory(
        storyId: String?,
        pageId: String?,
        externalId: String?,
        extra: String?
    ): StoryRowDto? = when {
        // The ids are checked in this order, so externalId wins over storyId and storyId wins over
        // pageId; a null response yields null rather than a row.
        externalId != null -> apiService.getStoryByExternalId(externalId, extra).unwrapOrDefault(null)
        storyId != null -> apiService.getStory(storyId, extra).unwrapOrDefault(null)
        pageId != null -> apiService.getStoryByPage(pageId, extra).unwrapOrDefault(null)
        else -> throw UnsupportedOperationException("Either storyId or pageId must not be null.")
    }?.let { StoryRowDto(false, listOf(it)) }
}
