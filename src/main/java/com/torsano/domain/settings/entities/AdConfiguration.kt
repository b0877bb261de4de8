package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

@Serializable
data class AdConfiguration(
    val storyAdsConfiguration: StoryAdsConfiguration? = null,
) {
    /** The same strategy, read as the ad policy. */
    val policy: StoryAdsConfiguration?
        get() = storyAdsConfiguration
}
