package com.torsano.adrequest

import com.torsano.domain.ads.entities.StorytellerAdRequestInfo

/**
 * The ad calls of the Storyteller API; StorytellerAdsRepositoryFactory casts its provider result to this type.
 */
interface AdsService {
    /** The ad to show between the clips of [createAdRequestInfo]'s collection, or null for none. */
    suspend fun requestClipsAd(createAdRequestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo): Ad?

    /** The ad to show between the stories of [createAdRequestInfo]'s placement, or null for none. */
    suspend fun requestStoriesAd(createAdRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo): Ad?
}
