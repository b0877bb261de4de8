package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

/**
 * Where ads go in a story list: after each story, or also between pages every [frequency] pages.
 */
@Serializable
sealed class StoryAdsConfiguration {
    @Serializable
    object BetweenStories : StoryAdsConfiguration()

    @Serializable
    data class BetweenStoriesAndPages(
        val frequency: Int = 1,
        val minimumPagesBetweenAds: Int = 1,
    ) : StoryAdsConfiguration()
}
