/*
 * Tracks an amount of media played. The id, name, title, contentType and currentTime getters only
 * read back the tracking fields, and currentTime returns seekPosition. media is typed Any?, so a
 * reader must check its type before use.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.sys.redux.state.TrackingContentType

/**
 * secondsConsumed seconds of media were played; seekPosition is the playhead in seconds.
 */
class MediaConsumedAnalyticsAction(
    val trackingId: String?,
    val trackingName: String?,
    val trackingTitle: String?,
    val trackingContentType: TrackingContentType?,
    val media: Any?,
    val secondsConsumed: Int,
    val seekPosition: Int
) : TrackingAction {
    val id: String? get() = trackingId
    val name: String? get() = trackingName
    val title: String? get() = trackingTitle
    val contentType: TrackingContentType? get() = trackingContentType
    val currentTime: Int get() = seekPosition
}
