/*
 * Plays one streamed channel: it joins the channel through the channel express API, keeps the
 * subscriber and renderer it gets back, and draws video onto a surface view with an image view as
 * a mask that can show the last rendered frame. joinChannel gets two callbacks, one for joining
 * the room and one for the stream subscription. An OK subscription goes to renderSubscriber, which
 * swaps in the new subscriber and renderer and reattaches the playout delay, bandwidth limit,
 * frame callback and dimensions callback. Orientation, background, hero and replay state together
 * pick the bandwidth limit put on the first video track, and release disposes all held SDK
 * objects.
 */
package co.ix.vzmve.model

import android.graphics.Bitmap
import android.view.SurfaceView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.view.isVisible
import co.ix.vzmve.extension.safeGetVideoDisplayDimensions
import co.ix.vzmve.extension.safeIsSeekable
import co.ix.vzmve.extension.safeMuteAudio
import co.ix.vzmve.extension.safeRequestLastVideoFrameRendered
import co.ix.vzmve.extension.safeSetDataQualityChangedCallback
import co.ix.vzmve.extension.safeSetLastVideoFrameRenderedReceivedCallback
import co.ix.vzmve.extension.safeSetVideoDisplayDimensionsChangedCallback
import co.ix.vzmve.extension.safeStart
import co.ix.vzmve.extension.safeStop
import co.ix.vzmve.extension.safeUnmuteAudio
import co.ix.vzmve.phenix.Video
import com.brameren.common.Disposable
import com.brameren.common.RequestStatus
import com.brameren.express.ChannelExpress
import com.brameren.express.ChannelExpressFactory
import com.brameren.express.ExpressSubscriber
import com.brameren.express.JoinChannelOptions
import com.brameren.express.JoinRoomOptions
import com.brameren.express.RoomExpressFactory
import com.brameren.express.StreamSelectionStrategy
import com.brameren.media.video.android.AndroidVideoFrame
import com.brameren.pcast.Dimensions
import com.brameren.pcast.Renderer
import com.brameren.pcast.RendererOptions
import com.brameren.pcast.RendererStartStatus
import com.brameren.pcast.android.AndroidVideoRenderSurface
import com.brameren.room.RoomService
import com.pelvatix.util.LogUtils
import timber.log.Timber

/**
 * Being a data class, equality and copy use only the constructor values; none of the mutable
 * playback state below takes part.
 */
data class VideoChannel(
    private val channelExpress: ChannelExpress,
    val channel: Channel,
    val isMainAudioEnabled: Boolean = true,
    val isPortraitInitOrientation: Boolean,
    val playoutDelay: Long? = null,
    val heroBandwidthLimit: BandwidthLimit,
    val thumbnailBandwidthLimit: BandwidthLimit,
    val fullscreenBandwidthLimit: BandwidthLimit,
    val backgroundBandwidthLimit: BandwidthLimit,
) : Video {
    /**
     * Set either by startVideoRenderer or by renderSubscriber, and null again after release.
     */
    internal var renderer: Renderer? = null
    internal var roomService: RoomService? = null
    /**
     * These two flags become true when their callback arrives, whatever its status, and only
     * retryJoinChannel resets them; each failure branch reads the other flag.
     */
    internal var isSubscribed = false
    internal var isChannelJoined = false
    /**
     * Kept so the current limit can be disposed before a new one is applied.
     */
    private var bandwidthLimiter: Disposable? = null
    private var mask: ImageView? = null
    private var surface: SurfaceView? = null
    /**
     * The same surface object goes into the join options and into safeStart; setSurface only
     * changes the holder behind it.
     */
    private val videoRenderSurface: AndroidVideoRenderSurface = AndroidVideoRenderSurface()
    private var expressSubscriber: ExpressSubscriber? = null
    var isRendererStarted = false
    private var portrait: Boolean = isPortraitInitOrientation
    private var background = false
    var isMainRendered: Boolean = false
    private var playoutDelayDisposible: Disposable? = null
    /**
     * Allows one automatic rejoin per instance, because retryJoinChannel clears it and nothing
     * sets it back.
     */
    private var autoRetryEnabled = true
    /**
     * A copy of the latest frame; hideMask recycles it.
     */
    private var lastRenderedBitmap: Bitmap? = null
    /**
     * Switching to replay selects the replay values in updateBandwidthLimit, so the limit is
     * reapplied at once.
     */
    var isReplayShowing: Boolean = false
        set(value) {
            field = value
            updateBandwidthLimit()
        }
    /**
     * The dimensions callback reads this field when it fires, so the listener may be set before or
     * after the renderer exists.
     */
    private var onVideoDimensionsChangeListener: ((Dimensions) -> Unit)? = null
    /**
     * One options object, shared by the join options and by createRenderer.
     */
    private val rendererOptions : RendererOptions = RendererOptions()

    /**
     * The callback belongs to the current renderer, so it is registered again whenever
     * startVideoRenderer or renderSubscriber brings in a new one. Events that are not an
     * AndroidVideoFrame with a bitmap are ignored.
     */
    private fun setVideoFrameCallback() {
        renderer.safeSetLastVideoFrameRenderedReceivedCallback { _, sharedEvent ->
            val androidVideoFrame = sharedEvent as? AndroidVideoFrame
            androidVideoFrame?.bitmap?.let {
                drawFrameBitmap(it)
            }
        }
    }

    /**
     * Only the main view keeps frames. The bitmap is copied so that the stored frame does not
     * depend on the callback's bitmap staying valid. Any exception from copying, for instance from
     * a null config, is caught and logged.
     */
    private fun drawFrameBitmap(bitmap: Bitmap) {
        try {
            if (!isMainRendered) {
                return
            }
            if (bitmap.isRecycled) {
                LogUtils.dPhenixVideo("Failed to draw bitmap: bitmap is recycled")
            } else {
                lastRenderedBitmap = bitmap.copy(bitmap.config, bitmap.isMutable)
                lastRenderedBitmap?.let { restoredBitmap->
                    if (!restoredBitmap.isRecycled) {
                        Timber.d("Restoring bitmap for: $this")
                        mask?.apply {
                            // View.post runs the drawing on the UI thread, which may not be the
                            // thread the frame callback arrives on.
                            post {
                                showFrameBitmap(restoredBitmap)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.dPhenixVideo("Failed to draw bitmap ${e.message}")
        }
    }

    /**
     * Turns the subscriber's audio and video tracks back on without touching the renderer. This
     * does nothing before a subscription exists.
     */
    override fun resume() {
        LogUtils.dPhenixVideo("resume: $this")
        expressSubscriber?.enableAudio()
        expressSubscriber?.enableVideo()
    }

    override fun pause() {
        LogUtils.dPhenixVideo("pause: $this")
        expressSubscriber?.disableAudio()
        expressSubscriber?.disableVideo()
    }

    /**
     * The renderer object is kept, so a later startVideoRenderer skips creation and starts the
     * same renderer again.
     */
    fun stopVideo() {
        LogUtils.dPhenixVideo("stopVideo: $this")
        renderer.safeStop()
        expressSubscriber?.stop()
    }

    /**
     * The limiter is disposed first because it was taken from the subscriber's video track. The
     * fields are nulled so that later null-safe calls do nothing, and an exception skips the
     * remaining steps.
     */
    fun release() {
        try {
            releaseBandwidthLimiter()
            renderer?.dispose()
            renderer = null
            expressSubscriber?.dispose()
            expressSubscriber = null
            roomService?.dispose()
            roomService = null
            LogUtils.dPhenixVideo("Video Channel released: $this")
        } catch (e: Exception) {
            Timber.d(e, "Failed to release channel: $this")
        }
    }

    fun onRotateScreen(isPortrait: Boolean) {
        portrait = isPortrait
        updateBandwidthLimit()
    }

    fun setBackgroundMode() {
        background = true
        updateBandwidthLimit()
    }

    fun setForegroundMode() {
        background = false
        updateBandwidthLimit()
    }

    /**
     * The mask is shown first, and the frame is requested only after the next layout pass. The
     * listener removes itself, so only one request is made. The frame comes back through the frame
     * callback and drawFrameBitmap, and if there is no mask nothing is requested.
     */
    fun requestLastVideoFrameRendered() {
        mask?.isVisible = true
        mask?.viewTreeObserver?.let {
            it.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    it.removeOnGlobalLayoutListener(this)
                    renderer.safeRequestLastVideoFrameRendered()
                }
            })
        }
    }

    /**
     * The image view shows its own copy made in showFrameBitmap, so recycling the stored bitmap
     * does not recycle the bitmap on screen.
     */
    fun hideMask() {
        mask?.isVisible = false
        lastRenderedBitmap?.recycle()
    }

    /**
     * The mask starts hidden, and the limit is reapplied in case a subscriber is already present.
     */
    fun setSurface(surfaceView: SurfaceView, surfaceMask: ImageView) {
        this.mask = surfaceMask
        this.surface = surfaceView
        this.mask?.isVisible = false
        videoRenderSurface.setSurfaceHolder(surfaceView.holder)
        updateBandwidthLimit()
        Timber.d("Changed member surface: $this")
    }

    fun getVideoDimensions(): Dimensions? {
        return renderer.safeGetVideoDisplayDimensions()
    }

    fun setOnVideoDimensionsChangeListener(listener: ((Dimensions) -> Unit)?) {
        onVideoDimensionsChangeListener = listener
    }

    fun startVideoRenderer(): RendererStartStatus {
        // The renderer is created once. The playout delay, the frame callback and the dimensions
        // callback belong to a renderer, so they are attached here to the new one.
        if (renderer == null) {
            renderer = expressSubscriber?.createRenderer(rendererOptions)
            updatePlayoutDelay(playoutDelay)
            setVideoFrameCallback()
            updateVideoDisplayDimensionsChangedCallback()
        }
        // A null result from safeStart is reported as FAILED, and isRendererStarted is true only
        // for OK.
        val status = renderer.safeStart(videoRenderSurface) ?: RendererStartStatus.FAILED
        isRendererStarted = status == RendererStartStatus.OK
        LogUtils.dPhenixVideo("Started video renderer: $status : $this")
        // Data quality logging is attached only for the main view, and again on every start.
        if (isMainRendered) {
            renderer.safeSetDataQualityChangedCallback(DataQualityChangedLogger)
        }
        return status
    }

    /**
     * The first lambda handles the room join and the second handles the stream subscription. A
     * missing stream token is sent as an empty string.
     */
    fun joinChannel(onJoinFailedCallback: (isFatal: Boolean) -> Unit, onSuccessListener: (Boolean) -> Unit) {
        val streamingToken = channel.streamToken
        val channelConfiguration = getChannelConfiguration(channel, videoRenderSurface, streamingToken ?: "")
        LogUtils.dPhenixVideo("Joining to channel with alias: ${channel.alias} using videoRenderSurface=$videoRenderSurface")
        channelExpress.joinChannel(channelConfiguration, { requestStatus, room ->
            LogUtils.dPhenixVideo("Joined to channel with alias: ${channel.alias}, requestStatus=$requestStatus, roomService=$room")
            isChannelJoined = true
            // Example: a join that fails with FAILED calls retryJoinChannel, which rejoins once;
            // if the second attempt also fails with FAILED, autoRetryEnabled is already false and
            // no callback is invoked.
            when (requestStatus) {
                RequestStatus.OK -> {
                    this@VideoChannel.roomService = room
                    onSuccessListener.invoke(true)
                }
                RequestStatus.FAILED, RequestStatus.TIMEOUT, RequestStatus.NOT_READY -> retryJoinChannel(onJoinFailedCallback, onSuccessListener)
                RequestStatus.BAD_REQUEST, RequestStatus.RATE_LIMITED, RequestStatus.CAPACITY -> {
                    // The failure is reported as fatal only if the subscription callback has
                    // already arrived.
                    if (isSubscribed) {
                        onJoinFailedCallback.invoke(true)
                    }
                }
                RequestStatus.UNAUTHORIZED -> {
                    // The room is left first; the failure is fatal only if leaving succeeds, and
                    // otherwise it is reported as non-fatal.
                    room?.leaveRoom { _, roomStatus ->
                        if (roomStatus == RequestStatus.OK) {
                            onJoinFailedCallback.invoke(true)
                        } else {
                            onJoinFailedCallback.invoke(false)
                        }
                    }
                }
                else -> onJoinFailedCallback.invoke(false)
            }
        }, { requestStatus, subscriber, expressRenderer ->
            LogUtils.dPhenixVideo("Stream status: $requestStatus for channel=$channel")
            isSubscribed = true
            when (requestStatus) {
                // OK hands the new subscriber and renderer to renderSubscriber.
                RequestStatus.OK -> renderSubscriber(subscriber, expressRenderer)
                RequestStatus.FAILED, RequestStatus.TIMEOUT, RequestStatus.NOT_READY -> retryJoinChannel(onJoinFailedCallback, onSuccessListener)
                RequestStatus.BAD_REQUEST, RequestStatus.RATE_LIMITED, RequestStatus.CAPACITY -> {
                    // Reported as fatal only if the room callback has already arrived.
                    if (isChannelJoined) {
                        onJoinFailedCallback.invoke(true)
                    }
                }
                else -> onJoinFailedCallback.invoke(false)
            }
        })
    }

    /**
     * Both flags are cleared so that the new attempt's failure checks do not see the callbacks
     * from the previous attempt.
     */
    private fun retryJoinChannel(onJoinFailedCallback: (isFatal: Boolean) -> Unit, onSuccessListener: (Boolean) -> Unit) {
        if (autoRetryEnabled) {
            autoRetryEnabled = false
            isChannelJoined = false
            isSubscribed = false
            joinChannel(onJoinFailedCallback, onSuccessListener)
        }
    }

    /**
     * The options name the room by the channel alias and use the high availability stream
     * selection, the shared renderer options and the shared render surface.
     */
    private fun getChannelConfiguration(
        channel: Channel,
        surface: AndroidVideoRenderSurface,
        streamingToken: String
    ): JoinChannelOptions {
        val roomOptions: JoinRoomOptions = RoomExpressFactory.createJoinRoomOptionsBuilder()
            .withRoomAlias(channel.alias)
            .buildJoinRoomOptions()
        return ChannelExpressFactory.createJoinChannelOptionsBuilder()
            .withJoinRoomOptions(roomOptions)
            .withStreamToken(streamingToken)
            .withStreamSelectionStrategy(StreamSelectionStrategy.HIGH_AVAILABILITY)
            .withRendererOptions(rendererOptions)
            .withRenderer(surface)
            .buildJoinChannelOptions()
    }

    /**
     * The old subscriber and renderer are stopped and disposed before the new ones are adopted.
     * Then the delay, limit and callbacks are attached again, because they belonged to the old
     * objects.
     */
    private fun renderSubscriber(subscriber: ExpressSubscriber?, expressRenderer: Renderer?) {
        expressSubscriber?.stop()
        renderer.safeStop()
        expressSubscriber?.dispose()
        renderer?.dispose()
        expressSubscriber = subscriber
        renderer = expressRenderer
        updatePlayoutDelay(playoutDelay)
        updateBandwidthLimit()
        LogUtils.dPhenixVideo("Started subscriber renderer: $this")
        setVideoFrameCallback()
        updateVideoDisplayDimensionsChangedCallback()
    }

    private fun updateVideoDisplayDimensionsChangedCallback() {
        renderer.safeSetVideoDisplayDimensionsChangedCallback { _: Renderer?, dimensions: Dimensions ->
            onVideoDimensionsChangeListener?.invoke(dimensions)
            LogUtils.dPhenixVideo("Video Dimensions were changed for " + channel.title + " to " + dimensions.width + "*" + dimensions.height)
        }
    }

    /**
     * These three values report the state that updateBandwidthLimit uses to choose a limit.
     */
    override val isHero: Boolean get() = isMainRendered
    override val isPortrait get() = portrait
    override val isBackground get() = background

    /**
     * The eight branches cover every combination of the three flags that matter, so else is never
     * taken; -1 arises only when the chosen limit value is -1 itself. In landscape isMainRendered
     * is ignored, and in portrait background is ignored. Example: landscape, background, no replay
     * gives backgroundBandwidthLimit.live.
     */
    private fun updateBandwidthLimit() {
        // -1 means no limit applies
        val bandwidthLimit = when {
            !portrait && background && !isReplayShowing -> {
                backgroundBandwidthLimit.live
            }
            !portrait && background && isReplayShowing -> {
                backgroundBandwidthLimit.replay
            }
            !portrait && !background && !isReplayShowing -> {
                fullscreenBandwidthLimit.live
            }
            !portrait && !background && isReplayShowing -> {
                fullscreenBandwidthLimit.replay
            }
            portrait && isMainRendered && !isReplayShowing -> {
                heroBandwidthLimit.live
            }
            portrait && isMainRendered && isReplayShowing -> {
                heroBandwidthLimit.replay
            }
            portrait && !isMainRendered && !isReplayShowing -> {
                thumbnailBandwidthLimit.live
            }
            portrait && !isMainRendered && isReplayShowing -> {
                thumbnailBandwidthLimit.replay
            }
            else -> -1L
        }
        if (bandwidthLimit != -1L) {
            LogUtils.dPhenixVideo("Limiting Bandwidth (${bandwidthLimit}): $this")
            // The previous limiter is always released first, so at most one limit is active.
            releaseBandwidthLimiter()
            // Only the first video track is limited. With no subscriber or no tracks the limiter
            // stays null until the next update.
            bandwidthLimiter = expressSubscriber?.videoTracks?.getOrNull(0)?.limitBandwidth(bandwidthLimit)
        } else {
            LogUtils.dPhenixVideo("Unlimited Bandwidth: $this")
            releaseBandwidthLimiter()
        }
    }

    private fun releaseBandwidthLimiter() {
        LogUtils.dPhenixVideo("Releasing Bandwidth limiter: $this")
        bandwidthLimiter?.dispose()
        bandwidthLimiter = null
    }

    /**
     * An error while disposing the old override is logged and ignored so the new delay is still
     * applied. A null delay leaves no override in place.
     */
    private fun updatePlayoutDelay(playoutDelayMillis: Long?) {
        try {
            playoutDelayDisposible?.dispose()
        } catch (e: Exception) {
            Timber.e(e)
        }
        playoutDelayDisposible = null
        if (playoutDelayMillis != null) {
            playoutDelayDisposible = renderer?.overridePlayoutDelay(playoutDelayMillis)
        }
    }

    fun muteAudio() {
        renderer.safeMuteAudio()
    }

    fun unmuteAudio() {
        renderer.safeUnmuteAudio()
    }

    /**
     * The recording gets the replay limit of each of the four profiles.
     */
    fun initTimeShift(startTime: Long): StreamRecording {
        return StreamRecording(renderer, startTime, channel.alias, this, heroBandwidthLimit.replay, thumbnailBandwidthLimit.replay, fullscreenBandwidthLimit.replay, backgroundBandwidthLimit.replay)
    }

    fun isSeekable(): Boolean {
        return renderer.safeIsSeekable()
    }

    /**
     * Here isSubscribed shows whether a subscriber object is held, not the isSubscribed flag.
     */
    override fun toString() = "{" +
            "\"name\":\"${channel.title}\"," +
            "\"hasRenderer\":\"${renderer != null}\"," +
            "\"surfaceId\":\"${surface?.id}\"," +
            "\"isSubscribed\":\"${expressSubscriber != null}\"," +
            "\"isMainRendered\":\"${isMainRendered}\"" +
            "}"

    /**
     * A second copy is made so the image view owns its bitmap even after hideMask recycles
     * lastRenderedBitmap.
     */
    private fun ImageView.showFrameBitmap(videoFrameBitmap: Bitmap) {
        try {
            if (videoFrameBitmap.isRecycled) {
                LogUtils.dPhenixVideo("Failed to draw bitmap: bitmap is recycled")
            } else {
                val restoredBitmap = videoFrameBitmap.copy(videoFrameBitmap.config, videoFrameBitmap.isMutable)
                setImageBitmap(restoredBitmap)
                visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            LogUtils.dPhenixVideo("Failed to draw bitmap ${e.message}")
        }
    }
}
