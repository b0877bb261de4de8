/*
 * Reports a change in the media player's state for one media item, and optionally in its ad
 * playback. The name, contentType, mediaState and mediaPlayerAdState getters return the
 * constructor values unchanged. mediaAdPlayerState defaults to null when no ad state is given.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.components.videoplayer.data.MediaPlayerAdState
import com.vallavel.alliance.constants.MediaPlayerState
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.sys.redux.state.TrackingContentType

class MediaStateUpdateAnalyticsAction(
    val trackingName: String?,
    val media: Media?,
    val trackingContentType: TrackingContentType?,
    val mediaPlayerState: MediaPlayerState,
    val mediaAdPlayerState: MediaPlayerAdState? = null
) : TrackingAction {
    val name: String? get() = trackingName
    val contentType: TrackingContentType? get() = trackingContentType
    val mediaState: MediaPlayerState get() = mediaPlayerState
    val mediaPlayerAdState: MediaPlayerAdState? get() = mediaAdPlayerState
}
