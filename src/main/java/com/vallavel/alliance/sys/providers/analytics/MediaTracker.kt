/*
 * Holds the media item being played and turns player callbacks into redux actions on the main
 * store. init records the media and content type, and updateTrackingName records a name. The
 * content and ad state methods dispatch MediaStateUpdateAnalyticsAction with the current media and
 * its title, while onTenSecondsConsumed dispatches MediaConsumedAnalyticsAction for ten seconds of
 * viewing. The state is held in one object, so init must run before the state calls for them to
 * carry media, and clear resets everything for the next item.
 */
package com.vallavel.alliance.sys.providers.analytics

import com.vallavel.alliance.components.videoplayer.data.MediaPlayerAdState
import com.vallavel.alliance.constants.MediaPlayerState
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.actions.MediaConsumedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.MediaStateUpdateAnalyticsAction
import com.vallavel.alliance.sys.redux.state.TrackingContentType

object MediaTracker {
    /**
     * Null until init and again after clear; the state methods then dispatch with null media and a
     * null title.
     */
    private var currentMedia: Media? = null
    /**
     * Read only by onTenSecondsConsumed, as the action's tracking name. Calling updateTrackingName
     * with no argument stores an empty string, not null.
     */
    private var currentTrackingName: String? = null
    /**
     * Set by init and read only by onTenSecondsConsumed; the state-update methods send video
     * instead of this value.
     */
    private var trackingContentType: TrackingContentType = TrackingContentType.video

    fun updateTrackingName(trackingName: String = "") {
        currentTrackingName = trackingName
    }

    /**
     * Replaces any previous media and content type but leaves the tracking name as it was.
     */
    fun init(contentType: TrackingContentType = TrackingContentType.video, media: Media) {
        currentMedia = media
        trackingContentType = contentType
    }

    /**
     * The tracking name here is the current media's title, not the name set by updateTrackingName.
     */
    fun start() {
        CoreModule.mainStore.dispatch(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                trackingContentType = TrackingContentType.video,
                mediaPlayerState = MediaPlayerState.CONTENT_START
            )
        )
    }

    fun play() {
        CoreModule.mainStore.dispatch(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                trackingContentType = TrackingContentType.video,
                mediaPlayerState = MediaPlayerState.CONTENT_PLAY
            )
        )
    }

    fun pause() {
        CoreModule.mainStore.dispatch(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                trackingContentType = TrackingContentType.video,
                mediaPlayerState = MediaPlayerState.CONTENT_PAUSE
            )
        )
    }

    fun complete() {
        CoreModule.mainStore.dispatch(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                trackingContentType = TrackingContentType.video,
                mediaPlayerState = MediaPlayerState.CONTENT_COMPLETE
            )
        )
    }

    fun end() {
        CoreModule.mainStore.dispatch(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                trackingContentType = TrackingContentType.video,
                mediaPlayerState = MediaPlayerState.CONTENT_END
            )
        )
    }

    /**
     * Reports the media passed in rather than currentMedia. Each call counts a fixed 10 seconds,
     * so three calls add up to 30 seconds. position is sent as the seek position.
     */
    fun onTenSecondsConsumed(media: Media?, position: Int) {
        CoreModule.mainStore.dispatch(
            MediaConsumedAnalyticsAction(
                trackingId = media?.analyticsId,
                trackingName = currentTrackingName,
                trackingTitle = media?.analyticsTitle,
                trackingContentType = trackingContentType,
                media = media,
                secondsConsumed = 10,
                seekPosition = position
            )
        )
    }

    /**
     * Returns all three fields to their initial values, with the content type back at video.
     */
    fun clear() {
        currentTrackingName = null
        trackingContentType = TrackingContentType.video
        currentMedia = null
    }

    // AD
    fun adStart(adState: MediaPlayerAdState) {
        // Among the ad methods, only adStart passes the ad state with the action; the others send
        // the player state alone.
        CoreModule.mainStore.dispatch(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                trackingContentType = TrackingContentType.video,
                mediaPlayerState = MediaPlayerState.AD_STARTED,
                mediaAdPlayerState = adState
            )
        )
    }

    fun adPause() {
        CoreModule.mainStore.dispatch(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                trackingContentType = TrackingContentType.video,
                mediaPlayerState = MediaPlayerState.AD_PAUSED
            )
        )
    }

    fun adPlaying() {
        CoreModule.mainStore.dispatch(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                trackingContentType = TrackingContentType.video,
                mediaPlayerState = MediaPlayerState.AD_PLAYING
            )
        )
    }

    fun adComplete(adState: MediaPlayerAdState) {
        CoreModule.mainStore.dispatch(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                trackingContentType = TrackingContentType.video,
                mediaPlayerState = MediaPlayerState.AD_COMPLETE
            )
        )
    }
}
