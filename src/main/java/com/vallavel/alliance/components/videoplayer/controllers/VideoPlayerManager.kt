/*
 * Prepares and controls a SimpleExoPlayer taken from a PlayerView, optionally wrapping the content
 * in an IMA ads source. play() builds the content source from the URL in videoWrapper, choosing
 * DASH, Smooth Streaming, HLS or progressive by URI type, and wraps it in an AdsMediaSource when
 * an ads loader is set. It then prepares the player and resumes. pause() and resume() share a
 * stored content position so that playback returns to the same point. setAdsLoader must run before
 * play() for ads to be part of the prepared source.
 */
package com.vallavel.alliance.components.videoplayer.controllers

import android.net.Uri
import com.vallavel.alliance.components.videoplayer.utils.ClosedCaptionManager
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Util

/**
 * Manages the ExoPlayer and links it with the IMA ads loader.
 */
class VideoPlayerManager(var playerView: PlayerView,
                         var videoWrapper: VideoDetails,
                         private var dataSourceFactory: DataSource.Factory,
                         private var trackSelector: DefaultTrackSelector
                         )
{

    /**
     * Holds the last source that play() prepared.
     */
    var currentMediaSource: MediaSource? = null
    var adsLoader: ImaAdsLoader? = null
        private set

    /**
     * Written by pause() and reset() and read by resume(). It is content time only, so ad time
     * never counts toward it.
     */
    private var contentPosition: Long = 0
    private var adCallback: VideoAdPlayer.VideoAdPlayerCallback? = null
    /**
     * Read once at construction. If the view's player is not a SimpleExoPlayer this is null, and
     * every player call below does nothing because of the safe calls.
     */
    private val player = (playerView.player as? SimpleExoPlayer)

    /**
     * Builds media sources for an ads MediaSource, picking the factory by the URI type.
     */
    private val adsMediaSourceFactory = object : MediaSource.Factory {
        // Ad media URIs go through the same type-based choice as content.
        override fun createMediaSource(mediaItem: MediaItem): MediaSource {
            return buildSource(mediaItem.localConfiguration?.uri ?: Uri.EMPTY)
        }

        override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory {
            return this
        }
        override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSource.Factory {
            return this
        }
        override fun getSupportedTypes(): IntArray {
            return intArrayOf(
                    C.TYPE_DASH,
                    C.TYPE_HLS,
                    C.TYPE_OTHER)
        }
    }

    /**
     * Removes ads loader callback and nulls out adsLoader.
     */
    fun clear() {
        // Only the callback is detached from the loader; adCallback itself is kept.
        if (adCallback != null && adsLoader != null)
            adsLoader?.removeCallback(adCallback)

        adsLoader = null
    }

    /**
     * Sets the video URL to attempt to play by building the URI and generating a MediaSource with that URI.
     */
    fun play() {
        // A null source means nothing is prepared and playback is not resumed.
        getMediaSource()?.run {
            currentMediaSource = this
            player?.prepare(this)
            resume()
        }
    }

    /**
     * Gets media source and if there is an adsLoader instance it creates an AdsMediaSource, otherwise
     * it returns the media source.
     */
    private fun getMediaSource(): MediaSource? {
        // The loader is attached to the player before the ads source is built; playerView serves
        // as the view the ads draw into.
        if (adsLoader != null) {
            adsLoader?.setPlayer(player)

            return AdsMediaSource(getContentMediaSource()!!, DataSpec(adsLoader!!.adTagUri),
                    videoWrapper.adUrl ?: "", adsMediaSourceFactory, adsLoader!!, playerView)
        }

        return getContentMediaSource()
    }

    /**
     * Plays the video with the media source and seeks the position for media content (position will be 0 for ads).
     */
    fun resume() {
        // During an ad, or when the player already sits at the stored position, it just plays.
        // Otherwise it seeks first. Example: pausing at 42000 ms stores 42000, and if the player's
        // content position later differs, resume seeks back to 42000 before playing.
        if (player?.isPlayingAd == true || contentPosition == player?.contentPosition) {
            player?.playWhenReady = true
        }else {
            player?.seekTo(contentPosition)
            player?.playWhenReady = true
        }
    }

    /**
     * Pauses the video and store the player content position.
     */
    fun pause() {
        // contentPosition leaves out ad time, and the value falls back to 0 when there is no
        // player.
        contentPosition = player?.contentPosition ?: 0
        player?.playWhenReady = false
    }

    /**
     * Resets variables and, unless the video replays, releases player resources.
     *
     * @param replay true if the video should replay or not
     */
    fun reset(replay: Boolean) {
        // Clearing the position makes the next resume start the content from 0.
        contentPosition = 0

        if (replay) {
            play()
        } else {
            player?.release()
        }
    }

    /**
     * @return current position of player
     */
    fun getPosition(): Long = player?.currentPosition ?: 0

    /**
     * Same as reset(false): the position is cleared and the player released, with no replay.
     */
    fun finished()
    {
        reset(false)
    }

    fun registerEventListener(eventListener: Player.Listener)
    {
        // Uses the view's current player directly rather than the cached SimpleExoPlayer, so it
        // works for any Player type.
        playerView.player?.addListener(eventListener)
    }

    /**
     * Generates a MediaSource with the correct MediaSourceFactory (Dash, HLS, etc.)
     *
     *@return A representation of the media being played in ExoPlayer
     */
    private fun getContentMediaSource(): MediaSource? {
        // A null URL falls back to an empty Uri, which still goes through buildSource, so a source
        // is always returned.
        return (videoWrapper.url?.run {
            Uri.parse(this)
        } ?: Uri.parse("")).run {
            buildSource(this)
        }
    }

    /**
     * Creates a MediaSource using a factory based on the URI type.
     *
     * @return MediaSource using a specific DataSourceFactory
     */
    private fun buildSource(uri: Uri): MediaSource {
        // inferContentType decides by the URI's extension, so ".../master.m3u8" gives TYPE_HLS and
        // ".../video.mp4" gives TYPE_OTHER (progressive). Any type not listed falls back to HLS.
        return when (Util.inferContentType(uri)) {
            C.TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_SS -> SsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
            else -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
        }
    }

    /**
     * Checks if there are any sidecar captions or subtitles that are loading into the video player and adds them into the
     * player.
     */
    fun loadCaptions() {
        // A new caption manager is built on every call. Tracks are added only when
        // getTextTrackIndex() returns true.
        with(ClosedCaptionManager(player, trackSelector)) {
            if (getTextTrackIndex()) {
                buildTrackList()
                pairTrackList.forEach {
                    setTextTrack(it)
                }
            }
        }
    }

    /**
     * Both fields are replaced, and the callback is registered only when both the loader and the
     * callback are non-null.
     */
    fun setAdsLoader(loader: ImaAdsLoader?, callback: VideoAdPlayer.VideoAdPlayerCallback?) {

        this.adCallback = callback
        this.adsLoader = loader
        this.adsLoader?.let { adLoader ->
            this.adCallback?.let {
                adLoader.addCallback(it)
            }
        }
    }
}
