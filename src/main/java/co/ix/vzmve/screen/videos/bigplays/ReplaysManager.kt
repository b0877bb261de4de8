/*
 * Keeps a small cache of replays keyed by start time and drives the one replay currently shown.
 * Callers add stream recordings with addReplayToCache, then setupCachedReplay or setupNewReplay
 * makes a replay current and calls its setup with a ready callback. When a replay reports ready,
 * onReplayReady plays the current one once, emits the outcome on the trigger subject and sends QoS
 * analytics. For cached replays it either emits readiness or drops the replay if all its streams
 * failed. currentStreamsReplayTime ties the current replay to its cache entry, so replays still in
 * the cache are not disposed.
 */
package co.ix.vzmve.screen.videos.bigplays

import android.content.res.Resources
import co.ix.vzmve.R
import co.ix.vzmve.extension.millisToRoundedSeconds
import co.ix.vzmve.model.QosReplayRequest
import co.ix.vzmve.model.StreamRecording
import co.ix.vzmve.network.NetworkManager
import co.ix.vzmve.repository.QosRepository
import co.ix.vzmve.settings.VmcUserSettings
import com.pelvatix.model.BandwidthLevel
import com.pelvatix.util.LogUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * Index into the ascending loading times, so it picks the fifth-fastest stream.
 */
private const val FIFTH_ITEM_INDEX = 4

/**
 * Reported as `cached` when isCurrentReplayCached is null, as it is after stopReplay or clear.
 */
private const val UNKNOWN_IS_CACHED = false

const val DEFAULT_CACHE_SIZE = 2
const val DEFAULT_REPLAY_LOAD_TIMEOUT_MILLIS = 10_000L
const val DEFAULT_REPLAY_LOOP_DURATION_MILLIS = 20_000L
const val REPLAY_DURATION_MULTIPLIER = 2

class ReplaysManager(
    private val userSettings: VmcUserSettings,
    private val qosRepository: QosRepository,
    private val networkManager: NetworkManager,
    private val resources: Resources) {
    /**
     * addReplayToCache evicts an entry when the cache size equals this value.
     */
    var cacheSlotsSize = DEFAULT_CACHE_SIZE
    var selectedBigPlayId: Int? = null
    var isReplayStateHandled = false
    var isExtendedTimeEnabled = false
    var isCurrentReplayPaused = false
        get() = currentReplay.isPaused
        private set

    /**
     * True or false after a replay is set up, and null once it is stopped or cleared.
     */
    private var isCurrentReplayCached: Boolean? = null

    // Non-positive values fall back to the default loop duration
    private var replayLoopDurationMillis = DEFAULT_REPLAY_LOOP_DURATION_MILLIS
        set(value) {
            // For example, assigning 0 or -5 stores 20000.
            field = if (value <= 0L) DEFAULT_REPLAY_LOOP_DURATION_MILLIS else value
        }
    var replayLoadTimeout = DEFAULT_REPLAY_LOAD_TIMEOUT_MILLIS
    var currentReplay = Replay()
        private set
    /**
     * Start time of the current replay, or null. It matches ready callbacks to the current replay
     * and decides whether that replay belongs to the cache.
     */
    private var currentStreamsReplayTime: Long? = null

    private val replaysCache = mutableMapOf<Long, Replay>()

    /**
     * toSerialized keeps onNext calls from different threads from running at the same time.
     */
    private val cachedReplaysReadySubject = PublishSubject.create<Long>().toSerialized()
    private val currentReplayTriggerSubject = PublishSubject.create<Boolean>().toSerialized()
    private val progressHeadSubject = PublishSubject.create<Long>().toSerialized()

    private var qosDisposable: Disposable = Disposables.empty()

    /**
     * Each read builds a new publish().refCount() chain; only subscribers of the same returned
     * instance share one upstream subscription.
     */
    val currentReplayTriggerObservable: Observable<Boolean>
        get() = currentReplayTriggerSubject.publish().refCount()

    val cachedReplaysReadyObservable: Observable<Long>
        get() = cachedReplaysReadySubject.publish().refCount()

    val progressHeadObservable: Observable<Long>
        get() = progressHeadSubject.publish().refCount()

    /**
     * With the default loop of 20000 ms, extended mode gives 40000 ms.
     */
    val replayDuration: Long
        get() = if (isExtendedTimeEnabled) {
            replayLoopDurationMillis * REPLAY_DURATION_MULTIPLIER
        } else replayLoopDurationMillis

    /**
     * False when there is no entry, or when the cached Replay reports all of its streams as
     * erroneous.
     */
    fun isReplayCached(startTime: Long): Boolean {
        return replaysCache.containsKey(startTime) && replaysCache[startTime]?.areAllStreamsErroneous() == false
    }

    fun isReplayCachedAndReady(startTime: Long): Boolean {
        return replaysCache.containsKey(startTime) && replaysCache[startTime]?.areAllCameraStreamsReady() == true
    }

    fun isStreamRecordingCached(startTime: Long, streamId: String): Boolean {
        return if (replaysCache.containsKey(startTime)) {
            replaysCache[startTime]?.isStreamCached(streamId) == true
        } else false
    }

    fun addReplayToCache(streamRecording: StreamRecording) {
        // A new start time creates a Replay holding just this recording; a known one replaces the
        // recording within the existing Replay.
        if (!replaysCache.containsKey(streamRecording.startTime)) {
            // All slots taken: evict the oldest replay
            if (replaysCache.size == cacheSlotsSize) {
                // The earliest start time is evicted. If it is the current replay, it is removed
                // from the map but not disposed, because currentReplay still plays it.
                replaysCache.keys.minOrNull().let { timeToRemove ->
                    if (currentStreamsReplayTime != timeToRemove) {
                        replaysCache[timeToRemove]?.dispose()
                    }
                    replaysCache.remove(timeToRemove)
                }
            }
            // Example with 2 slots: keys 100 and 200, adding 300 evicts 100.
            replaysCache[streamRecording.startTime] = Replay(mutableListOf(streamRecording))
        } else {
            // Remove followed by add swaps a prior copy of this recording, by Replay's matching,
            // for the new object.
            replaysCache[streamRecording.startTime]?.removeStream(streamRecording)
            replaysCache[streamRecording.startTime]?.addStream(streamRecording)
        }
    }

    fun onCachedReplayStreamsFetch(startTime: Long) {
        // The callback receives a nullable start time; null is ignored.
        replaysCache[startTime]?.setup(loadTimeout = replayLoadTimeout) { it?.let(::onReplayReady) }
    }

    fun setupCachedReplay(startTime: Long, replayLoopDurationMillis: Long) {
        LogUtils.dPhenixVideo("Timeshift already cached: $startTime")
        isCurrentReplayCached = true
        // A start time missing from the cache falls back to an empty Replay.
        setCurrentReplay(replaysCache[startTime] ?: Replay(), replayLoopDurationMillis, startTime)
        updateBandwidthLimit()
    }

    fun updateBandwidthLimit() {
        currentReplay.updateBandwidthLimit()
    }

    fun setupNewReplay(startTime: Long, streamRecordings: List<StreamRecording>, replayLoopDurationMillis: Long) {
        LogUtils.dPhenixVideo("Timeshift created: $startTime loop duration: $replayLoopDurationMillis milliseconds")
        isCurrentReplayCached = false

        // In extended mode each recording is reset with the loop duration before it is wrapped.
        if (isExtendedTimeEnabled) {
            streamRecordings.forEach { it.reset(replayLoopDurationMillis) }
        }

        setCurrentReplay(Replay(streamRecordings.toMutableList()), replayLoopDurationMillis, startTime)
    }

    private fun setCurrentReplay(replay: Replay, replayDurationMillis: Long, startTime: Long) {
        // This must run before the fields below are overwritten, because it inspects the previous
        // replay and its start time.
        disposeCurrentReplayIfNotCached()
        currentReplay = replay
        replayLoopDurationMillis = replayDurationMillis
        currentStreamsReplayTime = startTime
        currentReplay.setup(loadTimeout = replayLoadTimeout) { it?.let(::onReplayReady) }
    }

    private fun disposeCurrentReplayIfNotCached() {
        // The replay is disposed only when it has no start time or its start time is no longer a
        // cache key; otherwise the cache still owns it.
        if (currentStreamsReplayTime?.takeIf { replaysCache.containsKey(it) } == null) {
            currentStreamsReplayTime = null
            currentReplay.dispose()
        }
    }

    private fun onReplayReady(startTime: Long) {
        LogUtils.dPhenixVideo("Replay fetching finished: $startTime")
        // Plays only the current replay, and only once until isReplayStateHandled is set back to
        // false, for example by enableExtendedReplay or disableExtendedReplay.
        if (startTime == currentStreamsReplayTime && !isReplayStateHandled) {
            LogUtils.dPhenixVideo("Triggering replay: $startTime")
            isReplayStateHandled = true
            if (currentReplay.containsLoadedValidStream()) {
                currentReplay.apply {
                    enablePlaybackProgressUpdates(progressHeadSubject)
                    playVideos(replayDuration)
                }
                currentReplayTriggerSubject.onNext(true)
                sendQosReplayAnalytics()
            } else {
                // False tells subscribers that no loaded valid stream exists.
                currentReplayTriggerSubject.onNext(false)
            }
        }

        // Runs for every ready callback, whether or not it is for the current replay.
        if (replaysCache.containsKey(startTime)) {
            if (replaysCache[startTime]?.areAllStreamsErroneous() == true) {
                LogUtils.dPhenixVideo("Removing replay from cache: $startTime")
                replaysCache[startTime]?.dispose()
                replaysCache.remove(startTime)
            } else {
                cachedReplaysReadySubject.onNext(startTime)
            }
        }
    }

    fun enableExtendedReplay() {
        isExtendedTimeEnabled = true
        isReplayStateHandled = false

        // Cached replays are reset with the current loop duration; disableExtendedReplay resets
        // them with 0 instead.
        replaysCache.values.forEach { replay -> replay.reset(replayLoopDurationMillis) }
    }

    fun disableExtendedReplay() {
        isExtendedTimeEnabled = false
        isReplayStateHandled = false

        replaysCache.values.forEach { replay -> replay.reset(0L) }
    }

    /**
     * Stops playback first, then disposes the replay only if it is not held by the cache.
     */
    fun stopReplay() {
        isCurrentReplayCached = null
        currentReplay.stop()
        disposeCurrentReplayIfNotCached()
    }

    fun seekToPlaybackProgress(progress: Long) {
        currentReplay.seek(progress)
    }

    fun pauseVideoReplay() = currentReplay.pause()

    fun resumeVideoReplay() = currentReplay.resume()

    /**
     * Disposes every cached replay and the QoS subscription. A current replay that is not in the
     * cache is left to stopReplay.
     */
    fun clear() {
        isCurrentReplayCached = null
        replaysCache.values.forEach { replay -> replay.dispose() }
        replaysCache.clear()
        qosDisposable.dispose()
    }

    private fun sendQosReplayAnalytics() {
        val cameraStreams = currentReplay.cameraStreams
        // Timeout in seconds, reported for any position that has no stream.
        val maxLoadingTime = replayLoadTimeout.millisToRoundedSeconds()
        val unknownValue = resources.getString(R.string.analytics_unknown_string_value)
        qosDisposable = qosRepository.sendQosReplayAnalytics(
            createQosReplayRequest(cameraStreams, maxLoadingTime, userSettings, networkManager,
                unknownValue, selectedBigPlayId, isCurrentReplayCached)
        ).subscribe({ response -> Timber.d("QOS Replay's response: $response") },
                    { throwable -> Timber.e(throwable) })
    }

    /**
     * Streams without onTimeShiftReady count as taking the full load timeout. Times are sorted
     * ascending, so first is the fastest and last the slowest. Example: ready times 3000 and 1500,
     * one unready stream, timeout 10000 gives [1500, 3000, 10000]. The fifth slot is missing, so
     * fifthVideo is maxLoadingTime. failedStreams counts streams that errored or never became
     * ready.
     */
    private fun createQosReplayRequest(cameraStreams: List<StreamRecording>,
                                       maxLoadingTime: Int,
                                       userSettings: VmcUserSettings,
                                       networkManager: NetworkManager,
                                       unknownValue: String,
                                       bigPlayId: Int?,
                                       isCached: Boolean?) = cameraStreams
            .map { stream -> if (stream.onTimeShiftReady) stream.getLoadingTime() else null }
            .map { loadingTime -> loadingTime ?: replayLoadTimeout }
            .sortedBy { it }
            .let { loadingTimes ->
                QosReplayRequest(
                        firstVideo = loadingTimes.firstOrNull()?.millisToRoundedSeconds() ?: maxLoadingTime,
                        lastVideo = loadingTimes.lastOrNull()?.millisToRoundedSeconds() ?: maxLoadingTime,
                        fifthVideo = loadingTimes.getOrNull(FIFTH_ITEM_INDEX)?.millisToRoundedSeconds() ?: maxLoadingTime,
                        totalStreams = cameraStreams.size,
                        failedStreams = cameraStreams
                            .filter { it.onTimeShiftError || !it.onTimeShiftReady }
                            .size,
                        league = "NFL",
                        gameId = userSettings.gameKey ?: unknownValue,
                        playId = bigPlayId?.toString() ?: unknownValue,
                        networkType = networkManager.activeNetType?.analyticsNetworkType ?: unknownValue,
                        bandwidthLevel = BandwidthLevel
                            .mbpsToBandwidthLevel(megabitsPerSeconds = networkManager.lastNetworkSpeedMegabitsPerSeconds)
                            .bandwidthLevelName,
                        deviceId = userSettings.deviceId ?: unknownValue,
                        cached = isCached ?: UNKNOWN_IS_CACHED,
                        carrier = networkManager.getNetworkOperatorName() ?: unknownValue
                )
            }
}
