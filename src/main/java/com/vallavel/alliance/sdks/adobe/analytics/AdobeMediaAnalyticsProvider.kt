/*
 * Reports the app's media playback to Adobe Media: a content start opens a tracker session for the
 * media, play, pause and complete go to it, and the content end closes it. Ad states are not sent.
 */
package com.vallavel.alliance.sdks.adobe.analytics

import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MediaTracker
import com.vallavel.alliance.constants.MediaPlayerState
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.state.TrackingContentType
import com.vallavel.alliance.sys.redux.state.TrackingEventType
import com.vallavel.alliance.sys.redux.state.TrackingState
import org.rekotlin.BlockSubscriber

object AdobeMediaAnalyticsProvider {

    private var tracker: MediaTracker? = null

    private val mediaSubscriber = BlockSubscriber<TrackingState?> { trackingState ->
        if (trackingState?.event != TrackingEventType.media_state_update) return@BlockSubscriber
        when (trackingState.mediaState) {
            MediaPlayerState.CONTENT_START -> {
                val mediaType = if (trackingState.contentType == TrackingContentType.audio) Media.MediaType.Audio else Media.MediaType.Video
                tracker = Media.createTracker().also {
                    it.trackSessionStart(Media.createMediaObject(trackingState.name ?: "", trackingState.contentItem?.id ?: "", 0.0, "vod", mediaType), null)
                }
            }
            MediaPlayerState.CONTENT_PLAY -> tracker?.trackPlay()
            MediaPlayerState.CONTENT_PAUSE -> tracker?.trackPause()
            MediaPlayerState.CONTENT_COMPLETE -> tracker?.trackComplete()
            MediaPlayerState.CONTENT_END -> {
                tracker?.trackSessionEnd()
                tracker = null
            }
            else -> return@BlockSubscriber
        }
    }

    fun start() {
        CoreModule.mainStore.subscribe(mediaSubscriber) { subscription ->
            subscription.select { state -> state.trackingState }
        }
    }
}
