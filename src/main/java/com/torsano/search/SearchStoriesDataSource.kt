package com.torsano.search

import com.torsano.api.StoryApi
import com.torsano.clip.SearchInput
import com.torsano.domain.usecases.attributes.UserAttributes
import com.torsano.prefs.PreferenceService

/** Story search over the Storyteller API, as category details ask it. */
class SearchStoriesDataSource(
    private val api: StoryApi,
    private val userAttributes: UserAttributes,
    private val preferenceService: PreferenceService,
) {
    /** Whether a story search for [searchInput] finds any story. */
    suspend fun hasResults(searchInput: SearchInput): Boolean {
        val params = searchInput.params
        val row = api.searchStories(
            searchInput.query,
            params.sortOrder.serializedValue,
            params.contentType.serializedValue,
            params.datePosted.serializedValue,
            userAttributes.customAttributes,
            preferenceService.getDeviceId(),
        )
        return !row?.stories.isNullOrEmpty()
    }
}
