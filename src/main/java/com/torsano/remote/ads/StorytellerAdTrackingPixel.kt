package com.torsano.remote.ads

import com.torsano.domain.entities.UserActivity
import kotlinx.serialization.Serializable

/** A tracking URL an app's ad carries, called when the user activity of [eventType] happens on the ad. */
@Serializable
data class StorytellerAdTrackingPixel(val eventType: UserActivity.EventType, val url: String) {
    fun toEntity() = TrackingPixel(eventType, url)
}
