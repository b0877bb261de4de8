package com.torsano.interaction

import com.torsano.domain.entities.TrackingActivity

/**
 * Sends the SDK's tracking calls.
 */
interface InteractionService {
    fun track(activity: TrackingActivity)
}
