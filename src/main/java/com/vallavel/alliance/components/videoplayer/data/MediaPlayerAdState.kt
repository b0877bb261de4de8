package com.vallavel.alliance.components.videoplayer.data

/**
 * The ad being played, as reported to MediaTracker: name, ad tag url, duration and position.
 */
data class MediaPlayerAdState(
    val adName: String,
    val adUrl: String?,
    val duration: Long?,
    val currentTime: Long?
)
