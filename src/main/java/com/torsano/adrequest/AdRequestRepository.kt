/*
 * Fetches an ad for a clip or a story from the remote StoryApi and returns the result of
 * unwrapOrDefault, with null as the default. Each request sends the item's id, the names of its
 * categories as tags, and a player value read from preferences.
 */
package com.torsano.adrequest

import com.torsano.api.StoryApi
import com.torsano.remote.common.unwrapOrDefault
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.prefs.PreferenceService
import com.torsano.prefs.PreferencesHolder

internal class AdRequestRepository(
    private val apiService: StoryApi,
    private val preferenceService: PreferenceService
) : AdsService {
    override suspend fun requestClipsAd(createAdRequestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo): Ad? {
        val response =
            apiService.getClipAds(
                collection = createAdRequestInfo.collection,
                clipId = createAdRequestInfo.itemInfo.id,
                clipTags = createAdRequestInfo.itemInfo.categories.map { it.name },
                player = (preferenceService as PreferencesHolder).getSettingsValue()
            )
        return response.unwrapOrDefault(null)
    }

    override suspend fun requestStoriesAd(createAdRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo): Ad? {
        val response =
            apiService.getStoryAds(
                placement = createAdRequestInfo.placement,
                categories = createAdRequestInfo.categories,
                storyId = createAdRequestInfo.itemInfo.id,
                storyTags = createAdRequestInfo.itemInfo.categories.map { it.name },
                player = (preferenceService as PreferencesHolder).getSettingsValue()
            )
        return response.unwrapOrDefault(null)
    }
}
