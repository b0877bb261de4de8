/*
 * Wraps one time-shifted playback of a renderer's stream and tracks its readiness, errors, seek
 * results and playback position. Construction seeks the renderer to startTime, subscribes to the
 * resulting time shift's observables, and then applies a bandwidth limit chosen from the video
 * channel's layout. Callers register one ready callback and one progress callback, and these
 * subscriptions invoke them. reset tears everything down and rebuilds the time shift from an
 * earlier start, and dispose releases subscriptions, limiter and time shift.
 */
package co.ix.vzmve.model

import co.ix.vzmve.extension.safeGetObservableFailure
import co.ix.vzmve.extension.safeGetObservablePlaybackHead
import co.ix.vzmve.extension.safeGetObservableReadyForPlaybackStatus
import co.ix.vzmve.extension.safeIsSeekable
import co.ix.vzmve.extension.safeLimitBandwidth
import co.ix.vzmve.extension.safeLoop
import co.ix.vzmve.extension.safePause
import co.ix.vzmve.extension.safePlay
import co.ix.vzmve.extension.safeSeek
import co.ix.vzmve.extension.safeStop
import co.ix.vzmve.phenix.Video
import com.brameren.common.Disposable
import com.brameren.common.RequestStatus
import com.brameren.pcast.Renderer
import com.brameren.pcast.SeekOrigin
import com.brameren.pcast.TimeShift
import com.pelvatix.util.LogUtils
import java.util.Date

data class StreamRecording(
    val renderer: Renderer?,
    val startTime: Long,
    val streamId: String? = null,
    val videoChannel: Video,
    val heroBandwidthLimit: Long,
    val thumbnailBandwidthLimit: Long,
    val fullscreenBandwidthLimit: Long,
    val backgroundBandwidthLimit: Long
    ) {

    /**
     * Baseline for getLoadingTime; it is a val, so reset does not move it.
     */
    private val timeShiftCreationTime: Long = System.currentTimeMillis()
    /**
     * Set only by the first failure or ready event ever received. reset does not clear it, so the
     * loading time reflects the first preparation only.
     */
    private var timeShiftPreparedTime: Long? = null
    var isDisposed = false
    var onTimeShiftReady = false
        private set
    var onTimeShiftError = false
        private set
    var onSeekReady = false
        private set
    private var playbackProgress = 0L
    /**
     * Origin for reported progress; reset moves it earlier by the extended duration.
     */
    private var playbackStartTime = startTime
    /**
     * Property initializers run before the init block, so the time shift already exists when init
     * subscribes and limits bandwidth.
     */
    private var timeShift: TimeShift? = renderer.safeSeek(Date(playbackStartTime))
    private var readyCallback: ((isReady: Boolean) -> Unit)? = null
    private var progressHeadCallback: ((progress: Long) -> Unit)? = null
    private var playbackProgressHeadDisposable: Disposable? = null
    private var timeShiftDisposable: Disposable? = null
    private var seekDisposable: Disposable? = null
    private var failureDisposable: Disposable? = null

    private var bandwidthLimiter: Disposable? = null

    init {
        LogUtils.dPhenixVideo("Creating timeshift $startTime with renderer: ${renderer.safeIsSeekable()}")

        subscribeToObservables()
        updateBandwidthLimit()
    }

    // Hooks the failure, ready and playback head observables of the current time shift
    private fun subscribeToObservables() {
        failureDisposable = timeShift.safeGetObservableFailure()?.subscribe {
            // Whichever observable fires first records the prepared time.
            if(timeShiftPreparedTime == null) {
                timeShiftPreparedTime = System.currentTimeMillis()
            }

            when(it) {
                RequestStatus.OK -> {
                }
                else -> {
                    LogUtils.dPhenixVideo("timeshift $startTime error status: ${it}")
                    onTimeShiftError = true
                    onTimeShiftReady = true
                    readyCallback?.invoke(true)
                }
            }
        }

        timeShiftDisposable = timeShift.safeGetObservableReadyForPlaybackStatus()?.subscribe { isReady ->
            if(timeShiftPreparedTime == null) {
                timeShiftPreparedTime = System.currentTimeMillis()
            }
            LogUtils.dPhenixVideo("$this READY: $isReady")
            onTimeShiftReady = isReady
            readyCallback?.invoke(isReady)
        }
        playbackProgressHeadDisposable = timeShift?.safeGetObservablePlaybackHead()?.subscribe { head ->
            if(playbackProgress != head.time - playbackStartTime) {
                playbackProgress = head.time - playbackStartTime
                progressHeadCallback?.invoke(playbackProgress)
            }
        }
    }

    fun isSeekable(): Boolean {
        return renderer.safeIsSeekable()
    }

    /**
     * Rebuilds from an earlier point: startTime 60000 and extendedDuration 15000 seek to 45000 and
     * measure progress from 45000. dispose clears both callbacks, so callers must register them
     * again.
     */
    fun reset(extendedDuration: Long) {
        dispose()
        onTimeShiftReady = false
        onTimeShiftError = false
        onSeekReady = false
        isDisposed = false
        timeShift =  renderer.safeSeek(Date(startTime - extendedDuration))
        playbackStartTime = startTime - extendedDuration
        subscribeToObservables()
        updateBandwidthLimit()
    }

    fun playLoop(duration: Long) {
        timeShift.safeLoop(duration)
    }

    fun play() {
        LogUtils.dPhenixVideo("Resumed time shift: $startTime")
        timeShift.safePlay()
    }

    fun pause() {
        LogUtils.dPhenixVideo("Paused time shift: $startTime")
        timeShift.safePause()
    }

    fun stop() {
        // Skips stopping a time shift that dispose has already released.
        if(!isDisposed) {
            timeShift.safeStop()
        }
    }

    /**
     * The offset is counted from the time shift's beginning. A failed seek sets onSeekReady and
     * onTimeShiftError but never calls the callback.
     */
    fun seek(offsetInMillis: Long, callback: () -> Unit) {
        onSeekReady = false
        seekDisposable = timeShift.safeSeek(offsetInMillis, SeekOrigin.BEGINNING)?.subscribe {
            when(it) {
                RequestStatus.OK -> {
                    onSeekReady = true
                    callback()
                }
                else -> {
                    LogUtils.dPhenixVideo("timeshift $startTime error status: ${it} when seeking $offsetInMillis")
                    onTimeShiftError = true
                    onSeekReady = true
                }
            }
        }
    }

    /**
     * Holds a single callback; a later call replaces the earlier one.
     */
    fun suscribe(callback: (isReady: Boolean) -> Unit) {
        readyCallback = callback
    }

    fun observeProgressHead(callback: (progress: Long) -> Unit) {
        progressHeadCallback = callback
    }

    /**
     * Callbacks are cleared before the subscriptions are disposed, and the limiter is released
     * before the time shift it was created on.
     */
    fun dispose() {
        LogUtils.dPhenixVideo("Stopping time shift: $startTime")
        isDisposed = true
        progressHeadCallback = null
        readyCallback = null
        timeShiftDisposable?.dispose()
        playbackProgressHeadDisposable?.dispose()
        seekDisposable?.dispose()
        failureDisposable?.dispose()
        releaseBandwidthLimiter()
        timeShift?.dispose()
    }

    override fun toString(): String {
        return "Timeshift $startTime: onTimeShiftReady $onTimeShiftReady, onTimeShiftError $onTimeShiftError, " +
                "isDisposed $isDisposed"
    }

    fun updateBandwidthLimit() {

        // Portrait views pick hero or thumbnail limits; landscape views pick background or
        // fullscreen limits. For example, portrait and not hero gives thumbnailBandwidthLimit.
        val bandwidthLimit = when {
            videoChannel.isPortrait && videoChannel.isHero -> heroBandwidthLimit
            videoChannel.isPortrait && !videoChannel.isHero -> thumbnailBandwidthLimit
            !videoChannel.isPortrait && !videoChannel.isBackground -> fullscreenBandwidthLimit
            !videoChannel.isPortrait && videoChannel.isBackground -> backgroundBandwidthLimit
            else -> 3000000L
        }

        // A limit of -1 means unlimited. Any other value disposes the previous limiter first, so
        // one limiter is active at a time.
        if(bandwidthLimit != -1L) {
            LogUtils.dPhenixVideo("Limiting Timeshift's Bandwidth ($bandwidthLimit): $this")

            bandwidthLimiter?.dispose()
            bandwidthLimiter = timeShift.safeLimitBandwidth( bandwidthLimit)
        } else {
            LogUtils.dPhenixVideo("Unlimited Timeshift's Bandwidth: $this")
            releaseBandwidthLimiter()
        }
    }

    private fun releaseBandwidthLimiter() {
        LogUtils.dPhenixVideo("Releasing Bandwidth limiter: $this")

        bandwidthLimiter?.dispose()
        bandwidthLimiter = null
    }

    /**
     * Milliseconds from construction to the first observable event, or null until one arrives.
     */
    fun getLoadingTime(): Long? {
        if(timeShiftPreparedTime != null) {
            return timeShiftPreparedTime!! - timeShiftCreationTime
        }
        return null
    }
}
