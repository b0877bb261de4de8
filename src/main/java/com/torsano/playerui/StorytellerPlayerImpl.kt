package com.torsano.playerui

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.PriorityTaskManager
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.BaseMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.torsano.logging.LoggingService
import com.torsano.preload.DefaultVideoPreloadService
import com.torsano.preload.VideoPreloadService
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * One ExoPlayer handed between owners in turn; bind gives it to a new owner and view, both held
 * only weakly.
 */
internal class StorytellerPlayerImpl(
    internal val appContext: Context,
    internal val logger: LoggingService,
    private val preloadService: VideoPreloadService,
    private val priorityTaskManager: PriorityTaskManager,
    private val playbackDataSourceFactory: CacheDataSource.Factory,
    internal val ioScope: CoroutineScope,
) : StorytellerPlayerBase(), ViewModelHolder, PlayerPool {

    // ── Mutable player state ──────────────────────────────────────────────────

    internal var player: ExoPlayer? = null
    private var currentUrl: String? = null
    private var isLiveStream = false
    internal var isSourceLoaded = false
    private var pendingPlayJob: Job? = null
    internal var pendingPauseJob: Job? = null
    internal var stopTimestamp: Long = 0
    /**
     * Weak so that an owner which has gone away is not kept alive by this player.
     */
    internal var ownerRef = WeakReference<PlaybackOwner?>(null)
    internal var viewRef = WeakReference<PlayerView>(null)

    // ── Reactive state flows ──────────────────────────────────────────────────

    /** Current lifecycle state of the player. */
    internal val playerStateFlow = MutableStateFlow(PlaybackState.IDLE)

    /** Read-only view of [playerStateFlow]. */
    private val playerState: StateFlow<Any?> get() = playerStateFlow

    /** Whether content is actively playing. */
    internal val isPlayingFlow = MutableStateFlow(false)

    /** Read-only view of [isPlayingFlow]. */
    private val isPlayingState: StateFlow<Boolean> get() = isPlayingFlow

    /** Whether the player is paused. */
    internal val pausedStateFlow = MutableStateFlow(false)

    /** Read-only view of [pausedStateFlow]. */
    private val pausedState: StateFlow<Boolean> get() = pausedStateFlow

    /** Emits once a first frame has been rendered; awaited by [play]. */
    internal val firstFrameMutable = MutableStateFlow<Any?>(null)

    /** Read-only view of [firstFrameMutable]. */
    val firstFrameState: StateFlow<Any?> get() = firstFrameMutable

    /** Player events, keeping only the latest one when no collector keeps up. */
    internal val mutableEvents = MutableSharedFlow<Any>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /** Read-only view of [mutableEvents]. */
    val events: SharedFlow<Any> get() = mutableEvents

    /** ID of the item most recently bound or played. */
    val currentIdState = MutableStateFlow<String?>(null)

    /** Latest playback session state. */
    internal val sessionStateMutable = MutableStateFlow<Any?>(null)

    /** Read-only view of [sessionStateMutable]. */
    private val sessionStateFlow: StateFlow<Any?> get() = sessionStateMutable

    /**
     * Listener that forwards [Player.Listener] callbacks to the state flows.
     * Added to every player built by [createPlayer] and removed when it is released.
     */
    internal val playerListener = PlayerEventListener(this)

    /** Position in ms at which the last pause took place. */
    private var lastPausePosition: Long = -1L

    /** Wall-clock time of the last pause. */
    private var lastPauseTime: Long = -1L

    /** ID of the item that was paused most recently. */
    private var lastPausedId: String = ""

    /**
     * Tracks the state of the bound player within the player view's lifecycle scope.
     */
    private val lifecycleListener = PlayerStateHolder(this)

    // ── Internal accessors ────────────────────────────────────────────────────

    override fun setTitle(id: String?) {
        // Pending play and pause jobs are cancelled first, even when there is no player, so a
        // queued action cannot undo this pause.
        pendingPlayJob?.cancel()
        pendingPlayJob = null
        pendingPauseJob?.cancel()
        pendingPauseJob = null

        if (player == null) {
            logger.log("[pause-fail] pause $id not needed as player is null", "StorytellerPlayerImpl:playback")
            return
        }
        logger.log("[pause-request] pause $id currentOwner=${ownerRef.get()}", "StorytellerPlayerImpl:playback")
        // A null id pauses whatever is current; any other id pauses only when it matches the
        // current item.
        if (pausedState.value || title != null) {
            if (id == null || id == title) {
                // Position, time and id are recorded together so that play can resume this item
                // within PAUSE_THRESHOLD_MS.
                player?.let { exo ->
                    synchronized(exo) {
                        // -1 when the player is gone; play ignores it because it only seeks to a
                        // position above 0.
                        lastPausePosition = player?.currentPosition ?: -1L
                        lastPauseTime = System.currentTimeMillis()
                        lastPausedId = title.orEmpty()
                    }
                }
                player?.playWhenReady = false
                val reason = if (id == null) "no id" else "id matches"
                logger.log("[pause-success] pause $id, reason: $reason", "StorytellerPlayerImpl:playback")
            } else {
                logger.logError("[pause-fail] pause $id currentOwner=${ownerRef.get()}", null, "StorytellerPlayerImpl:playback")
            }
        } else {
            logger.log("[pause-fail] pause $id not needed as nothing is currently playing", "StorytellerPlayerImpl:playback")
        }
    }

    override fun getPlayerStateFlow(): StateFlow<Any?> = sessionStateFlow

    /** Public controls state flow. */
    override fun getControlsStateFlow(): StateFlow<Boolean> = isPlayingState


    // ── Binding & playback lifecycle ──────────────────────────────────────────

    /**
     * Detaches [pv] from the player and, if it is the currently bound view,
     * clears the player's video output.
     *
     * @param pv The [PlayerView] to release.
     */
    override fun attachView(pv: PlayerView) {
        // The view is always detached; video output is cleared only for the bound view, so
        // releasing a stale view leaves the current one drawing.
        pv.player = null
        if (viewRef.get() == pv) {
            viewRef.clear()
            player?.setVideoTextureView(null)
            player?.setVideoSurfaceView(null)
        }
    }

    /**
     * Transfers ownership of this player to [playbackOwner] and attaches it to [pv].
     * Any previously bound owner is unbound first.
     *
     * @param id            Story or item ID to bind.
     * @param url           Media URL to load.
     * @param playbackOwner The component taking ownership.
     * @param isLive        Whether the content is a live HLS stream.
     * @param pv            The [PlayerView] to attach to.
     */
    override fun bind(id: String, url: String, playbackOwner: PlaybackOwner, isLive: Boolean, pv: PlayerView) {
        // Reset first, so play waits for a frame of the new item rather than one left over from
        // the previous item.
        firstFrameMutable.value = null
        // The current item is paused before ownership changes hands.
        setTitle(title)
        // Called with the old owner before ownerRef is overwritten.
        unbind(this, ownerRef.get())
        this.logger.log("Taking ownership $playbackOwner", "StorytellerPlayerImpl")
        ownerRef = WeakReference(playbackOwner)
        viewRef = WeakReference(pv)
        // Does nothing while there is no player; loadSource still remembers the URL for
        // setPlaybackFlags.
        player?.attachPlayerToView(pv)
        loadSource(url, isLive)
        this.logger.log("rebind: $id newOwner: $playbackOwner", "StorytellerPlayerImpl:playback")
        // Set last, after the source has been loaded.
        currentIdState.value = id
    }

    /**
     * Waits for the first video frame of [itemId] to render, then starts playback.
     * If the same item was paused less than [PAUSE_THRESHOLD_MS] ago, playback
     * resumes from the paused position.
     *
     * @param itemId     The story or item ID to play.
     * @param repeatMode ExoPlayer repeat mode to apply before starting.
     */
    override suspend fun play(itemId: String, repeatMode: Int) {
        this.logger.log("[play-request] $itemId currentOwner=${ownerRef.get()}", "StorytellerPlayerImpl:playback")
        this.logger.log("[play-request] $itemId, waiting for first frame", "StorytellerPlayerImpl:playback")
        // Suspend until the first frame of this item is ready
        firstFrameState.filterNotNull().filter { it == itemId }.first()
        this.logger.log("[play-success] $itemId, first frame rendered", "StorytellerPlayerImpl:playback")
        this.logger.log("", "StorytellerPlayerImpl:playback")
        val exo = player ?: return
        exo.repeatMode = repeatMode
        // lastPauseTime starts at -1, so without a pause the difference is huge. Example: paused
        // at t=1000, played at t=1100, 100 < 150, so the player seeks back.
        val timeSincePause = System.currentTimeMillis() - lastPauseTime
        if (itemId == lastPausedId && timeSincePause < PAUSE_THRESHOLD_MS && lastPausePosition > 0) {
            player?.seekTo(lastPausePosition)
            // Cleared so a later play of the same item does not seek back again.
            lastPauseTime = -1L
            lastPausePosition = -1L
        }
        player?.playWhenReady = true
        currentIdState.value = itemId
    }

    /**
     * Rebuilds the underlying ExoPlayer, keeping its repeat mode, and reloads
     * the current URL.
     *
     * @param soundOn Passed to the configuration of the new player.
     * @param isLive  Whether the stream is a live HLS source.
     */
    override fun setPlaybackFlags(soundOn: Boolean, isLive: Boolean) {
        stopTimestamp = 0L
        sessionStateMutable.value = null
        // Read before release, because the new player starts with the default repeat mode.
        val repeatMode = player?.repeatMode ?: Player.REPEAT_MODE_OFF
        val previous = player
        if (previous != null) {
            previous.stop()
            // The listener is removed so the old player no longer updates this object's flows.
            previous.removeListener(playerListener)
            // The view is detached before release so it never holds a released player.
            viewRef.get()?.player = null
            previous.release()
            player = null
        }
        isSourceLoaded = false
        player = createPlayer(
            appContext = appContext,
            isLive = isLive,
            configure = {
                this.repeatMode = repeatMode
                volume = if (soundOn) 1f else 0f
            },
        )
        viewRef.get()?.let { pv -> player?.attachPlayerToView(pv) }
        // Reloads only if a URL was loaded before; otherwise the new player stays empty.
        currentUrl?.let { loadSource(it, isLive) }
    }

    /**
     * Binds this player to [pv] and, when the view's context has a lifecycle,
     * lets [lifecycleListener] track it within that lifecycle's scope.
     */
    internal fun ExoPlayer.attachPlayerToView(pv: PlayerView) {
        var context: Context = pv.context
        var owner: LifecycleOwner? = null
        // Walks the ContextWrapper chain to the first LifecycleOwner; if none is found, lifecycle
        // tracking is skipped.
        while (context is ContextWrapper) {
            if (context is LifecycleOwner) {
                owner = context
                break
            }
            context = context.baseContext
        }
        val scope = owner?.lifecycleScope
        if (scope != null) {
            // The holder is reused. It drops its old job and player, then is seeded from this
            // player's current state, because callbacks report only later changes.
            val holder = lifecycleListener
            holder.job?.cancel()
            holder.player?.removeListener(holder)
            holder.playWhenReady = false
            holder.isBuffering = false
            holder.isLoading = false
            holder.isPlaying = false
            holder.scope = scope
            holder.player = this
            holder.playWhenReady = this.playWhenReady
            holder.isBuffering = this.playbackState == Player.STATE_BUFFERING
            holder.isLoading = this.isLoading
            holder.isPlaying = this.isPlaying
            // Removing before adding stops a rebind to the same player from registering the holder
            // twice.
            this.removeListener(holder)
            this.addListener(holder)
        }
        // Fills the view and crops the video instead of letterboxing it.
        pv.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        pv.player = this
        pv.setErrorMessageProvider(null)
        // Keeps the last frame on screen while the player is reset or rebuilt.
        pv.setKeepContentOnPlayerReset(true)
    }

    /**
     * Creates a new [ExoPlayer] that reads through [playbackDataSourceFactory].
     *
     * @param appContext Context used to construct the ExoPlayer factories.
     * @param isLive     Passed to [filterDecoders] as its software-only flag.
     * @param configure  Applied to the built player.
     */
    internal fun createPlayer(appContext: Context, isLive: Boolean, configure: ExoPlayer.() -> Unit): ExoPlayer {
        val renderersFactory = DefaultRenderersFactory(appContext)
        // isLive is forwarded to filterDecoders as its software-only flag.
        renderersFactory.setMediaCodecSelector { mimeType, requiresSecureDecoder, requiresTunnelingDecoder ->
            filterDecoders(isLive, mimeType, requiresSecureDecoder, requiresTunnelingDecoder)
        }
        val mediaSourceFactory = DefaultMediaSourceFactory(appContext).setDataSourceFactory(playbackDataSourceFactory)
        val exo = ExoPlayer.Builder(appContext)
            .setRenderersFactory(renderersFactory)
            .setLoadControl(DefaultLoadControl())
            .setTrackSelector(DefaultTrackSelector(appContext))
            .setMediaSourceFactory(mediaSourceFactory)
            .setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            .setPriorityTaskManager(priorityTaskManager)
            .build()
        // Added before configure runs, so state changes made during configuration also reach the
        // flows.
        exo.addListener(playerListener)
        exo.configure()
        return exo
    }

    /**
     * Remembers [url] and prepares the player with a progressive source, or with
     * a live HLS source when [isLive] is set.
     */
    private fun loadSource(url: String, isLive: Boolean) {
        currentUrl = url
        isLiveStream = isLive
        val source: BaseMediaSource
        if (!isLive) {
            // preloadService must be a DefaultVideoPreloadService; any other implementation throws
            // ClassCastException here.
            val preloader = preloadService as DefaultVideoPreloadService
            val mediaItem = MediaItem.fromUri(url)
            // A minimum of 3 retries per load before an error is reported.
            val policy = DefaultLoadErrorHandlingPolicy(3)
            // Reads through the preloader's factory, not playbackDataSourceFactory.
            source = ProgressiveMediaSource.Factory(preloader.progressiveDataSourceFactory)
                .setLoadErrorHandlingPolicy(policy)
                .createMediaSource(mediaItem)
        } else {
            val preloader = preloadService as DefaultVideoPreloadService
            // Targets 10–30 s behind the live edge and may speed up to 2x to hold that offset.
            val mediaItem = MediaItem.Builder()
                .setUri(url)
                .setMimeType("application/x-mpegURL")
                .setLiveConfiguration(
                    MediaItem.LiveConfiguration.Builder()
                        .setMinOffsetMs(10000L)
                        .setMaxOffsetMs(30000L)
                        .setMaxPlaybackSpeed(2.0f)
                        .build()
                )
                .build()
            val policy = DefaultLoadErrorHandlingPolicy(3)
            source = HlsMediaSource.Factory(preloader.hlsDataSourceFactory)
                .setLoadErrorHandlingPolicy(policy)
                .createMediaSource(mediaItem)
        }
        // Without a player, the URL is still remembered so setPlaybackFlags can load it later.
        val exo = player ?: return
        exo.setMediaSource(source)
        exo.prepare()
    }

    // ── Companion ─────────────────────────────────────────────────────────────

    override val showSpinnerFlow: Flow<Boolean>
        get() = playerStateFlow.map { it == PlaybackState.Buffering }

    override val showRefreshFlow: Flow<Boolean>
        get() = events.filter { it !== PlayerIdleState }.map { it is PlaybackException }

    override val showLiveNotAvailableFlow: Flow<Boolean>
        get() = events.filter { it !== PlayerIdleState }
            .map { it is PlaybackException && player?.isCurrentMediaItemLive == true }

    override val showPlayBtnFlow: Flow<Boolean>
        get() = pausedStateFlow

    override fun refresh() {
        player?.prepare()
    }

    internal companion object {

        /** Window in ms after a pause within which [play] resumes from the paused position. */
        private const val PAUSE_THRESHOLD_MS = 150L

        /**
         * Returns the default decoders for [mimeType], keeping only software decoders
         * when [softwareOnly] is set.
         */
        internal fun filterDecoders(
            softwareOnly: Boolean,
            mimeType: String,
            secure: Boolean,
            tunneling: Boolean,
        ): List<MediaCodecInfo> = MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, secure, tunneling).filter {
            // When softwareOnly is false, every decoder passes the filter.
            !softwareOnly || it.softwareOnly
        }
    }
}
