/*
 * Wraps calls on a TimeShift that may be null so that neither a null receiver nor a thrown
 * exception reaches the caller. Each wrapper first calls logIfNull, then uses a safe call so the
 * member is skipped when there is no TimeShift. Any Exception is logged at error level and
 * swallowed. Value-returning wrappers then give null, so callers cannot tell a missing TimeShift
 * from a failed call. The wrappers share no state and need no call order.
 */
package co.ix.vzmve.extension

import com.brameren.common.Disposable
import com.brameren.common.Observable
import com.brameren.common.RequestStatus
import com.brameren.pcast.SeekOrigin
import com.brameren.pcast.TimeShift
import timber.log.Timber
import java.util.Date

/**
 * Returns the Disposable from limitBandwidth, or null when the receiver is null or the call
 * throws.
 */
fun TimeShift?.safeLimitBandwidth(bandwidthLimitInBps: Long): Disposable? = try {
    logIfNull()
    this?.limitBandwidth(bandwidthLimitInBps)
} catch (e: Exception) {
    Timber.e(e, "Can't loop time shift")
    null
}

fun TimeShift?.safeLoop(durationInMilliseconds: Long) {
    try {
        logIfNull()
        this?.loop(durationInMilliseconds)
    } catch (e: Exception) {
        Timber.e(e, "Can't loop time shift")
    }
}

fun TimeShift?.safeGetStartTime(): Date? = try {
    logIfNull()
    this?.startTime
} catch (e: Exception) {
    Timber.e(e, "Can't get start time")
    null
}

fun TimeShift?.safeGetObservableEnded(): Observable<Boolean>? = try {
    logIfNull()
    this?.observableEnded
} catch (e: Exception) {
    Timber.e(e, "Can't get Ended observable")
    null
}

fun TimeShift?.safeGetObservableFailure(): Observable<RequestStatus>? = try {
    logIfNull()
    this?.observableFailure
} catch (e: Exception) {
    Timber.e(e, "Can't get Failure observable")
    null
}

fun TimeShift?.safeGetObservablePlaybackHead(): Observable<Date>? = try {
    logIfNull()
    this?.observablePlaybackHead
} catch (e: Exception) {
    Timber.e(e, "Can't get PlaybackHead observable")
    null
}

fun TimeShift?.safeGetObservableReadyForPlaybackStatus(): Observable<Boolean>? = try {
    logIfNull()
    this?.observableReadyForPlaybackStatus
} catch (e: Exception) {
    Timber.e(e, "Can't get ReadyForPlaybackStatus observable")
    null
}

/**
 * The seek result is the only way to follow the request; the error log records both origin and
 * offset so a failed seek can be traced.
 */
fun TimeShift?.safeSeek(offsetInMilliseconds: Long, origin: SeekOrigin): Observable<RequestStatus>? = try {
    logIfNull()
    this?.seek(offsetInMilliseconds, origin)
} catch (e: Exception) {
    Timber.e(e, "Can't seek time shift to: ${origin.name}, offset: $offsetInMilliseconds!")
    null
}

/**
 * Play, stop and pause return nothing, so a failure shows up only in the log.
 */
fun TimeShift?.safePlay() {
    try {
        logIfNull()
        this?.play()
    } catch (e: Exception) {
        Timber.e(e, "Can't play time shift!")
    }
}

fun TimeShift?.safeStop() {
    try {
        logIfNull()
        this?.stop()
    } catch (e: Exception) {
        Timber.e(e, "Can't stop time shift!")
    }
}

fun TimeShift?.safePause() {
    try {
        logIfNull()
        this?.pause()
    } catch (e: Exception) {
        Timber.e(e, "Can't pause time shift!")
    }
}

/**
 * Only writes a debug line and never throws, so every wrapper can call it before touching the
 * receiver.
 */
fun TimeShift?.logIfNull() {
    if (this == null) {
        Timber.d("TimeShift is null!")
    }
}
