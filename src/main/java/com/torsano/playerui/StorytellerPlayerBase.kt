package com.torsano.playerui

import android.app.Activity
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

internal abstract class StorytellerPlayerBase() {
    abstract fun getPlayerStateFlow(): StateFlow<Any?>
    abstract fun getControlsStateFlow(): StateFlow<Boolean>
    abstract fun bind(
        urlString: String,
        title: String,
        owner: PlaybackOwner,
        isVideoAd: Boolean,
        playerView: PlayerView
    )

    abstract fun setTitle(title: String?)
    abstract suspend fun play(itemId: String, repeatMode: Int)
    abstract fun attachView(playerView: PlayerView)
    abstract fun setPlaybackFlags(shouldRepeat: Boolean, shouldPlay: Boolean)

    /**
     * Both getters cast to StorytellerPlayerImpl; any other subclass throws ClassCastException.
     */
    val title: String?
        get() = (this as StorytellerPlayerImpl).currentIdState.value
    val durationSeconds: Long?
        get() {
            val duration = (this as StorytellerPlayerImpl).player?.duration
            // the player reports an unknown duration as Long.MIN_VALUE + 1
            if (duration == Long.MIN_VALUE + 1) {
                return null
            }
            // Milliseconds to whole seconds, truncating. For example, 90500 ms gives 90.
            return duration?.let { it / 1000 }
        }

    companion object {
        @JvmStatic
        fun unbind(base: StorytellerPlayerBase, other: PlaybackOwner?) {
            val impl = base as StorytellerPlayerImpl
            // The position is saved before any ownership check, so it is recorded even when the
            // release is refused. It is 0 with no player.
            impl.stopTimestamp = impl.player?.currentPosition ?: 0L
            impl.pendingPauseJob?.cancel()
            impl.pendingPauseJob = null
            impl.logger.debug(
                "[request] unbind: current owner ${impl.ownerRef.get()} asking $other",
                "StorytellerPlayerImpl"
            )
            val currentOwner = impl.ownerRef.get()
            val callerIsActivity = other is Activity
            if (currentOwner == null ||
                currentOwner == other || // same owner
                callerIsActivity
            ) {
                // Read before release so the replacement player keeps the same repeat mode and
                // play-when-ready. With no player they default to 0 and false.
                val repeat = impl.player?.repeatMode ?: 0
                val shouldPlay = impl.player?.playWhenReady ?: false
                impl.player?.run {
                    stop()
                    // The listener and view are detached before release so neither keeps the
                    // released instance.
                    removeListener(impl.playerListener)
                    impl.viewRef.get()?.also { view ->
                        view.player = null
                    }
                    release()
                    impl.player = null
                }
                impl.isSourceLoaded = false
                // A fresh player replaces the released one, with no source loaded.
                impl.player = impl.createPlayer(
                    impl.appContext,
                    false,
                    PlayerConfigurator(impl, repeat, shouldPlay)
                )
                impl.ownerRef.clear()
                impl.viewRef.clear()
                impl.currentIdState.value = null
                val extraInfo: String = if (callerIsActivity) {
                    ", and $other override current owner"
                } else {
                    ""
                }
                impl.logger.debug(
                    "[success] unbind: current owner ${impl.ownerRef.get()} released$extraInfo",
                    "StorytellerPlayerImpl"
                )
            } else impl.logger.error(
                "[fail] unbind: current owner ${impl.ownerRef.get()} but ${other} asked to release",
                tag = "StorytellerPlayerImpl"
            )
        }

        @JvmStatic
        fun clearTitle(base: StorytellerPlayerBase) {
            base.setTitle(null)
        }
    }

    /** True while the player buffers: the clip page shows its spinner. */
    abstract val showSpinnerFlow: Flow<Boolean>

    /** True after a playback error, until the player buffers, plays or ends again: the clip page shows its refresh button. */
    abstract val showRefreshFlow: Flow<Boolean>

    /** True when a live item fails to play: the clip page reports the live stream as not available. */
    abstract val showLiveNotAvailableFlow: Flow<Boolean>

    /** True while the user has paused playback: the clip page shows its play button. */
    abstract val showPlayBtnFlow: Flow<Boolean>

    /** Prepares the current source again after an error (the clip page's refresh button). */
    abstract fun refresh()
}
