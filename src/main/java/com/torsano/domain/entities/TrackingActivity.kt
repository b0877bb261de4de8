package com.torsano.domain.entities

/**
 * A tracking pixel to call for an event, with the user's external id once it is known.
 */
data class TrackingActivity(
    val type: UserActivity.EventType,
    val trackingPixelUrl: String,
    val externalId: String? = null,
    val timestamp: Long = System.currentTimeMillis(),
)
