package com.torsano.tracking

import com.torsano.domain.entities.UserActivity
import com.torsano.remote.ads.TrackingPixel

/**
 * Sends the tracking pixel an ad registered for an event (PixelSender).
 */
interface AdAnalyticsTracker {
    fun sendTrackingPixel(type: UserActivity.EventType, pixels: List<TrackingPixel>)
}
