/*
 * Holds playback state for one video screen as a ViewModel. It forwards play, pause and finish
 * calls to a VideoPlayerManager and listens to player and IMA ad callbacks, turning them into
 * MediaPlayerState values on a BehaviorSubject. subscribeToPlayerState maps each state onto a
 * MediaTracker call, so events only reach the tracker while that subscription is open;
 * unsubscribeToState ends it. init must run before playback, because it registers this controller
 * as the manager's listener and chooses an ads loader. While playing, a main-thread runnable
 * counts seconds and sends a tracking report every ten.
 */
package com.vallavel.alliance.components.videoplayer.controllers

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.vallavel.alliance.components.videoplayer.data.MediaPlayerAdState
import com.vallavel.alliance.components.videoplayer.interfaces.VideoFinishedListener
import com.vallavel.alliance.constants.MediaPlayerState
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.sys.providers.analytics.MediaTracker
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.ads.AdsMediaSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import java.net.URISyntaxException
import java.util.ArrayList

import timber.log.Timber

class VideoPlayerController : ViewModel(), Player.Listener {

    var manager: VideoPlayerManager? = null
    var currentVideo: Media? = null
    var isLive: Boolean = false
    /**
     * Seconds counted by updateTextTask since the last ten-second report; reset to 0 after each
     * report and when playback ends.
     */
    private var trackerCount = 0
    /**
     * Set once MediaTracker.start has been called, so a later CONTENT_PLAY does not call
     * MediaTracker.start a second time; init clears it for each new video.
     */
    private var hasCalledContentStarted = false
    var videoWrapper: VideoDetails? = null

    private val videoFinishedListeners: ArrayList<VideoFinishedListener> = ArrayList()
    private var videoPlayerStateSubscription: Disposable? = null

    val liveCaptionsStatus = MutableLiveData(false)
    fun showingCaptions(): Boolean? {
        return liveCaptionsStatus.value
    }

    private var fullscreenStatus = false
    val isFullscreen: Boolean
        get() {
            return fullscreenStatus
        }

    var isPlaying = false

    // Player state stream that drives the MediaTracker events
    private var currentVideoState: BehaviorSubject<MediaPlayerState> = BehaviorSubject.create()
    /**
     * Bound to the main looper, so updateTextTask always runs on the UI thread.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    fun init(context: Context, videoPlayerManager: VideoPlayerManager, videoDetails: VideoDetails, vastUrl: String? = null) {
        // End a previous session that was not cleaned up
        updateVideoStateIfNeeded()

        this.hasCalledContentStarted = false
        this.videoWrapper = videoDetails
        this.manager = videoPlayerManager
        // Registering here is what routes player state changes into onPlayerStateChanged.
        this.manager?.registerEventListener(this)

        // With a VAST url, an IMA loader is built and imaListener receives the ad callbacks;
        // without one, the manager's loader is cleared by passing nulls.
        vastUrl?.let {
            try {
                this.manager?.setAdsLoader(
                    loader = ImaAdsLoader(context, Uri.parse(it)),
                    callback = imaListener
                )
            } catch (ex: URISyntaxException) {
                Timber.v("Invalid vast ad url")
            }
        } ?: this.manager?.setAdsLoader(null, null)
        // isLive is read from the manager's wrapper rather than from videoDetails, and falls back
        // to false when either is null.
        isLive = this.manager?.videoWrapper?.isLive() ?: false
    }

    fun play() {
        manager?.play()
        // For a source that carries ads, CONTENT_START is not sent here; imaListener sends it once
        // the ad ends or fails.
        if (manager?.currentMediaSource !is AdsMediaSource) {
            currentVideoState.onNext(MediaPlayerState.CONTENT_START)
        }
        isPlaying = true
        // Starts the one-second tick that feeds the ten-second tracking reports; pause removes it.
        mainHandler.post(updateTextTask)
    }

    fun resume() {
        manager?.resume()
        isPlaying = true
        mainHandler.post(updateTextTask)
    }

    fun pause() {
        manager?.pause()
        isPlaying = false
        mainHandler.removeCallbacks(updateTextTask)
    }

    fun finish() {
        // CONTENT_END is emitted before MediaTracker.clear so the tracker still records the end;
        // clearing the listeners means they must register again for the next video.
        currentVideoState.onNext(MediaPlayerState.CONTENT_END)
        manager?.finished()
        mainHandler.removeCallbacks(updateTextTask)
        MediaTracker.clear()
        videoFinishedListeners.clear()
        isPlaying = false
    }

    val position: Int
        get() {
            return if (isLive) {
                // In live videos there is no duration as the video is from 0 to what the user is playing right now
                0
            } else {
                (manager?.getPosition() ?: 0).toInt()
            }
        }

    fun toggleCaptions() {
        // Nothing happens while the value is null; with the initial false, the first call turns
        // captions on.
        liveCaptionsStatus.value?.let { captionsEnabled ->
            this.liveCaptionsStatus.value = !captionsEnabled
        }
    }

    fun toggleFullscreen() {
        fullscreenStatus = !fullscreenStatus
    }

    fun registerVideoFinishedListener(videoFinishedListener: VideoFinishedListener) {
        videoFinishedListeners.add(videoFinishedListener)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        when (playbackState) {
            Player.STATE_IDLE -> Timber.v("Idle State. If there is an ad playing, it should be skipped now.")
            Player.STATE_BUFFERING -> Timber.v("Player Buffering")
            Player.STATE_READY -> {
                manager?.loadCaptions()
                // During an ad this only logs, because ad states come from imaListener.
                val isPlayingAd = manager?.playerView?.player?.isPlayingAd ?: false
                when {
                    isPlayingAd -> Timber.i("onPlayerStateChanged - ready - playing ad")
                    // The guards keep a repeated READY callback, such as one after buffering, from
                    // reporting play twice, and no pause is reported once content has ended.
                    playWhenReady && currentVideoState.value != MediaPlayerState.CONTENT_PLAY -> currentVideoState.onNext(MediaPlayerState.CONTENT_PLAY)
                    !playWhenReady && currentVideoState.value != MediaPlayerState.CONTENT_END -> currentVideoState.onNext(MediaPlayerState.CONTENT_PAUSE)
                }
            }
            // Order matters here: complete is tracked before end, and the tick is stopped and its
            // count reset before listeners learn that the video finished.
            Player.STATE_ENDED -> {
                currentVideoState.onNext(MediaPlayerState.CONTENT_COMPLETE)
                mainHandler.removeCallbacks(updateTextTask)
                trackerCount = 0
                currentVideoState.onNext(MediaPlayerState.CONTENT_END)
                videoFinishedListeners.forEach { it.onVideoFinished() }
            }
        }
    }

    /**
     * Subscribes to the player state subject in order to track the media lifecycle through video events.
     * Each event is forwarded to the corresponding MediaTracker method.
     */
    fun subscribeToPlayerState() {
        // The BehaviorSubject replays its latest state to a new subscriber, so subscribing after
        // playback has begun still reports the current state once.
        videoPlayerStateSubscription = this.currentVideoState
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    // Ad duration and current time are read from the loader's adProgress at the
                    // moment of the event; each is null when the loader or its progress is absent.
                    MediaPlayerState.AD_STARTED -> MediaTracker.adStart(MediaPlayerAdState("Preroll Ad", videoWrapper?.getAdUrl(), manager?.adsLoader?.adProgress?.duration?.toLong(), manager?.adsLoader?.adProgress?.currentTime?.toLong()))
                    MediaPlayerState.AD_PLAYING -> MediaTracker.adPlaying()
                    MediaPlayerState.AD_PAUSED ->  MediaTracker.adPause()
                    MediaPlayerState.AD_COMPLETE ->  MediaTracker.adComplete(MediaPlayerAdState("Preroll Ad", videoWrapper?.getAdUrl(), manager?.adsLoader?.adProgress?.duration?.toLong(), manager?.adsLoader?.adProgress?.currentTime?.toLong()))
                    MediaPlayerState.CONTENT_START -> {
                        hasCalledContentStarted = true
                        MediaTracker.start()
                    }
                    MediaPlayerState.CONTENT_PLAY -> {
                        // Covers playback whose CONTENT_START was never emitted, so the tracker
                        // sees start before its first play.
                        if (!hasCalledContentStarted) {
                            hasCalledContentStarted = true
                            MediaTracker.start()
                        }
                        MediaTracker.play()
                    }
                    MediaPlayerState.CONTENT_PAUSE -> MediaTracker.pause()
                    MediaPlayerState.CONTENT_COMPLETE -> MediaTracker.complete()
                    MediaPlayerState.CONTENT_END -> MediaTracker.end()
                    else -> {}
                }
            }
    }

    fun unsubscribeToState() {
        videoPlayerStateSubscription?.dispose()
        videoPlayerStateSubscription = null
    }

    private fun updateVideoStateIfNeeded() {
        // Only states that mean a session is still open get a closing CONTENT_END; a subject with
        // no value yet, or one that is already complete or ended, is left alone.
        when (currentVideoState.value) {
            MediaPlayerState.CONTENT_START,
            MediaPlayerState.CONTENT_PLAY,
            MediaPlayerState.CONTENT_PAUSE,
            MediaPlayerState.AD_LOADING,
            MediaPlayerState.AD_STARTED,
            MediaPlayerState.AD_PAUSED,
            MediaPlayerState.AD_PLAYING -> {
                currentVideoState.onNext(MediaPlayerState.CONTENT_END)
            }
            else -> { }
        }
    }

    /**
     * Used to track Ad status
     */
    val imaListener = object : VideoAdPlayer.VideoAdPlayerCallback {
        override fun onAdProgress(adMediaInfo: AdMediaInfo?, progress: VideoProgressUpdate?) {
        }
        override fun onContentComplete() {
        }
        override fun onBuffering(adMediaInfo: AdMediaInfo?) {
            Timber.v("Ad Error")
        }
        override fun onEnded(adMediaInfo: AdMediaInfo?) {
            // After an ad ends or fails, CONTENT_START marks the switch to the main video; this is
            // how ad-wrapped sources get their start event.
            currentVideoState.onNext(MediaPlayerState.AD_COMPLETE)
            currentVideoState.onNext(MediaPlayerState.CONTENT_START)
        }
        override fun onError(adMediaInfo: AdMediaInfo?) {
            Timber.v("Ad Error")
            currentVideoState.onNext(MediaPlayerState.CONTENT_START)
        }
        override fun onVolumeChanged(adMediaInfo: AdMediaInfo?, volume: Int) {
            Timber.v("Ad Volume Changed")
        }
        override fun onLoaded(adMediaInfo: AdMediaInfo?) {
            Timber.v("Ad Loaded")
        }
        override fun onPause(adMediaInfo: AdMediaInfo?) {
            currentVideoState.onNext(MediaPlayerState.AD_PAUSED)
        }
        override fun onPlay(adMediaInfo: AdMediaInfo?) {
            currentVideoState.onNext(MediaPlayerState.AD_STARTED)
        }
        override fun onResume(adMediaInfo: AdMediaInfo?) {
            currentVideoState.onNext(MediaPlayerState.AD_PLAYING)
        }
    }

    /*
    Runs every second and fires a tracking event every ten seconds.
     */
    private val updateTextTask: Runnable = object : Runnable {
        override fun run() {
            // Example: on the tenth tick trackerCount is 10, so a report is sent with the position
            // in seconds (25000 ms gives 25, and live videos give 0), and the count restarts at 0.
            trackerCount++
            if (trackerCount % 10 == 0) {
                currentVideo?.let { MediaTracker.onTenSecondsConsumed(it, position / 1000) }
                trackerCount = 0
            }
            // The task reschedules itself every second until pause, finish or STATE_ENDED removes it from
            // the handler.
            mainHandler.postDelayed(this, 1_000)
        }
    }
}
