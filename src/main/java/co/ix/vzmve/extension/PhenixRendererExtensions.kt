/*
 * Wraps Renderer calls so that neither a null renderer nor a thrown exception reaches the caller.
 * Each wrapper first logs at debug level when the receiver is null, then calls through with a safe
 * call. On any Exception it logs an error and falls back to null, false or nothing. A null
 * receiver and a failure give the same fallback, so callers cannot tell them apart from the return
 * value.
 */
package co.ix.vzmve.extension

import com.brameren.pcast.Dimensions
import com.brameren.pcast.Renderer
import com.brameren.pcast.RendererStartStatus
import com.brameren.pcast.SeekOrigin
import com.brameren.pcast.TimeShift
import com.brameren.pcast.VideoRenderSurface
import java.util.Date
import timber.log.Timber

/**
 * Seeks to an absolute UTC instant and returns the TimeShift, or null when the renderer is null or
 * seeking throws.
 */
fun Renderer?.safeSeek(timeInUtc: Date): TimeShift? {
    return try {
        logIfNull(this)
        this?.seek(timeInUtc)
    } catch (exception: Exception) {
        Timber.e(exception, "Can't seek this stream to ${timeInUtc.time}!")
        null
    }
}

/**
 * Seeks by a millisecond offset relative to origin; the error log records both values.
 */
fun Renderer?.safeSeek(offsetInMilliseconds: Long, origin: SeekOrigin): TimeShift? {
    return try {
        logIfNull(this)
        this?.seek(offsetInMilliseconds, origin)
    } catch (exception: Exception) {
        Timber.e(exception, "Can't seek this stream to: ${origin.name}, offset: ${offsetInMilliseconds}!")
        null
    }
}

/**
 * Returns nothing; any result arrives through the callback set by
 * safeSetLastVideoFrameRenderedReceivedCallback.
 */
fun Renderer?.safeRequestLastVideoFrameRendered() {
    try {
        logIfNull(this)
        this?.requestLastVideoFrameRendered()
    } catch (exception: Exception) {
        Timber.e(exception, "Can't request last rendered video frame!")
    }
}

fun Renderer?.safeStart(videoRenderSurface: VideoRenderSurface): RendererStartStatus? {
    return try {
        logIfNull(this)
        this?.start(videoRenderSurface)
    } catch (exception: Exception) {
        Timber.e(exception, "Can't start suspended VideoRenderSurface")
        null
    }
}

/**
 * Same contract as safeStart, but calls startSuspended on the renderer.
 */
fun Renderer?.safeStartSuspended(videoRenderSurface: VideoRenderSurface): RendererStartStatus? {
    return try {
        logIfNull(this)
        this?.startSuspended(videoRenderSurface)
    } catch (exception: Exception) {
        Timber.e(exception, "Can't start suspended VideoRenderSurface")
        null
    }
}

fun Renderer?.safeSetDataQualityChangedCallback(callback: Renderer.DataQualityChangedCallback) {
    try {
        logIfNull(this)
        this?.setDataQualityChangedCallback(callback)
    } catch (exception: Exception) {
        Timber.e(exception, "Can't set DataQualityChanged callback!")
    }
}

/**
 * Reads the current display dimensions; null means there is no renderer or the read failed.
 */
fun Renderer?.safeGetVideoDisplayDimensions(): Dimensions? {
    return try {
        logIfNull(this)
        this?.videoDisplayDimensions
    } catch (exception: Exception) {
        Timber.e(exception, "Can't set VideoDisplayDimensionsChanged callback!")
        null
    }
}

fun Renderer?.safeSetVideoDisplayDimensionsChangedCallback(callback: Renderer.VideoDisplayDimensionsChangedCallback) {
    try {
        logIfNull(this)
        this?.setVideoDisplayDimensionsChangedCallback(callback)
    } catch (exception: Exception) {
        Timber.e(exception, "Can't set VideoDisplayDimensionsChanged callback!")
    }
}

fun Renderer?.safeStop() {
    try {
        logIfNull(this)
        this?.stop()
    } catch (exception: Exception) {
        Timber.e(exception, "Can't mute audio!")
    }
}

fun Renderer?.safeMuteAudio() {
    try {
        logIfNull(this)
        this?.muteAudio()
    } catch (exception: Exception) {
        Timber.e(exception, "Can't mute audio!")
    }
}

fun Renderer?.safeUnmuteAudio() {
    try {
        logIfNull(this)
        this?.unmuteAudio()
    } catch (exception: Exception) {
        Timber.e(exception, "Can't unmute audio!")
    }
}

fun Renderer?.safeSetLastVideoFrameRenderedReceivedCallback(callback: Renderer.LastFrameRenderedReceivedCallback) {
    try {
        logIfNull(this)
        this?.setLastVideoFrameRenderedReceivedCallback(callback)
    } catch (exception: Exception) {
        Timber.e(exception, "Can't set LastFrameRenderedReceived callback!")
    }
}

/**
 * A null renderer and an exception both give false, the same answer as a stream that reports it
 * cannot seek.
 */
fun Renderer?.safeIsSeekable(): Boolean {
    return try {
        logIfNull(this)
        this?.isSeekable ?: false
    } catch (exception: Exception) {
        Timber.e(exception, "Can't check seekability of stream!")
        false
    }
}

/**
 * Only logs at debug level and leaves control flow unchanged.
 */
fun logIfNull(renderer: Renderer?) {
    if (renderer == null) {
        Timber.d("Renderer is null!")
    }
}
