/*
 * Groups the recorded camera streams of one replay and drives them as a unit. setup subscribes to
 * each stream's time-shift readiness and calls the registered listeners with the first stream's
 * start time once every seekable stream is ready, or when the load timeout fires first. playVideos
 * loops the playable streams and relays the first stream's progress to the subject given to
 * enablePlaybackProgressUpdates. seek pauses every stream and restarts them once all
 * time-shift-ready streams report seek ready, unless pause() left isPaused set.
 */
package co.ix.vzmve.screen.videos.bigplays

import co.ix.vzmve.model.StreamRecording

import com.pelvatix.util.LogUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit

class Replay(
    val cameraStreams: MutableList<StreamRecording> = mutableListOf()
) {
    /**
     * A set, so adding the same lambda instance twice registers it only once; dispose clears it.
     */
    private var replayFetchingReadyListeners: MutableSet<(Long?) -> Unit> = mutableSetOf()
    var isPaused: Boolean = false
        private set
    private var progressHeadSubject: Subject<Long>? = null
    /**
     * Starts already disposed, so the first dispose() in initTimeShiftTimeout or stop does
     * nothing.
     */
    private var timeShiftTimeoutDisposable: Disposable = Disposables.disposed()

    fun addStream(stream: StreamRecording){
        cameraStreams += stream
    }

    fun removeStream(stream: StreamRecording){
        cameraStreams -= stream
    }


    fun dispose(){
        replayFetchingReadyListeners.clear()
        progressHeadSubject = null

        cameraStreams.forEach {
            it.dispose()
        }
    }

    /**
     * Returns true for an empty stream list.
     */
    fun areAllStreamsErroneous(): Boolean {
        return cameraStreams.all {
            it.onTimeShiftError
        }
    }

    fun areAllCameraStreamsReady(): Boolean {
        // Streams that are not seekable never block readiness; an empty list counts as ready.
        return cameraStreams.none { !it.onTimeShiftReady && it.isSeekable() }
    }

    fun containsLoadedValidStream(): Boolean {
        // Returns false for an empty stream list.
        return cameraStreams.any { it.onTimeShiftReady && !it.onTimeShiftError }
    }

    fun isStreamCached(streamId: String): Boolean {
        // Returns false when no stream has this id, because null is not equal to false.
        return cameraStreams.firstOrNull { it.streamId == streamId }?.onTimeShiftError == false
    }

    fun reset(replayLoopDurationMillis: Long) {
        cameraStreams.forEach { replay ->
            replay.reset(replayLoopDurationMillis)
        }
    }

    fun pause() {
        cameraStreams.forEach { it.pause() }
        isPaused = true
    }

    fun resume() {
        cameraStreams.forEach { it.play() }
        isPaused = false
    }

    fun stop() {
        timeShiftTimeoutDisposable.dispose()
        cameraStreams.forEach {
            it.stop()
        }
    }

    fun updateBandwidthLimit() {
        cameraStreams.forEach { it.updateBandwidthLimit() }
    }

    /**
     * Set up time shift player listeners, wait until all streams are ready
     * and run the given callback
     */
    fun setup(loadTimeout: Long, fetchingCompletionCallback: (Long?) -> Unit) {
        LogUtils.dPhenixVideo("setup replay: ${cameraStreams.firstOrNull()?.startTime}")
        replayFetchingReadyListeners.add(fetchingCompletionCallback)
        cameraStreams.forEach { streamRecording ->
            streamRecording.suscribe { syncStreams(it) }
        }

        // Runs the readiness check right away when some stream is already time-shift ready, so
        // completion does not depend on a new readiness event.
        cameraStreams.firstOrNull { it.onTimeShiftReady }?.let { syncStreams(true) }

        // If the timer fires first, listeners receive the first stream's start time, or null when
        // there are no streams.
        initTimeShiftTimeout(loadTimeout)
    }

    private fun initTimeShiftTimeout(loadTimeout: Long) {
        // Cancels any earlier timer, so repeated setup calls keep only one timeout running.
        timeShiftTimeoutDisposable.dispose()
        timeShiftTimeoutDisposable =
            Observable.timer(loadTimeout, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    replayFetchingReadyListeners.forEach {
                        it.invoke(cameraStreams.firstOrNull()?.startTime)
                    }
                }
    }

    private fun syncStreams(timeShiftReady: Boolean) {
        LogUtils.dPhenixVideo("trying sync: ${cameraStreams.firstOrNull()?.startTime}")
        // Cancelling the timer here keeps the timeout from calling the listeners a second time.
        if (timeShiftReady && areAllCameraStreamsReady()) {
            timeShiftTimeoutDisposable.dispose()
            replayFetchingReadyListeners.forEach {
                it.invoke(cameraStreams.first().startTime)
            }
        }
    }

    fun seek(progress: Long) {
        cameraStreams.forEach {
            // Each stream is paused before seeking; each seek callback reruns syncSeek, which
            // restarts playback only after the last one finishes.
            it.pause()
            it.seek(progress) {
                syncSeek()
            }
        }
    }

    private fun syncSeek() {
        // Only time-shift-ready streams are waited on; a stream that never became ready cannot
        // hold back the resume.
        val streamPendingSeek =
            cameraStreams
                .filter { it.onTimeShiftReady }
                .find { !it.onSeekReady }

        if (streamPendingSeek == null) {
            cameraStreams
                .filter { !it.onTimeShiftError }
                .forEach {
                    // A replay paused through pause() stays paused after seeking.
                    if (!isPaused) {
                        it.play()
                    }
                }
        }
    }

    fun enablePlaybackProgressUpdates(subject: Subject<Long>) {
        progressHeadSubject = subject
    }

    fun playVideos(replayDuration : Long) {
        LogUtils.dPhenixVideo("Starting replay playback: $this")

        cameraStreams.forEachIndexed { index, replay ->
            LogUtils.dPhenixVideo("Looping timeshift: ${replay.streamId}")

            if(replay.onTimeShiftReady && !replay.onTimeShiftError && !replay.isDisposed) {
                // isPaused is cleared only if at least one stream is actually playable.
                isPaused = false
                replay.playLoop(replayDuration)

                // Only the first stream's progress is relayed, and only when that stream itself is
                // playable.
                if (index == 0) {
                    replay.observeProgressHead {
                        progressHeadSubject?.onNext(it)
                    }
                }
            }
        }
    }

    /**
     * Adds a listener to the same set that setup uses, without starting any fetching or timeout.
     */
    fun observeReplayFetchingCompletion(
        callback: (Long?) -> Unit
    ) {
        replayFetchingReadyListeners += callback
    }
}
