package com.vallavel.alliance.constants

/**
 * The playback states that media tracking reports, for the content and for its ads.
 */
enum class MediaPlayerState {
    CONTENT_START,
    CONTENT_PLAY,
    CONTENT_PAUSE,
    CONTENT_COMPLETE,
    CONTENT_END,
    AD_LOADING,
    AD_STARTED,
    AD_PAUSED,
    AD_PLAYING,
    AD_COMPLETE
}
