/*
 * Makes several players wait for one another: a frame's callback runs only after every registered
 * listener has reported a timestamp at least as high. Each player registers once for an index,
 * then reports each frame with a release closure. That closure is queued until the smallest last
 * timestamp across all listeners catches up. videoStarted empties every queue and resets the
 * timestamps; it runs whenever a player starts and after any end frame is released.
 */
package com.brasara.ar.video.syncable_video

class TimestampSync {
    companion object {
        private val TAG = TimestampSync::class.java.name
    }

    /**
     * One entry per register call, indexed by syncId; entries are never removed.
     */
    private val listenerStates = mutableListOf<SyncedListenerState>()
    var onVideoStarted: () -> Unit = {}

    fun register(): Int {
        listenerStates.add(SyncedListenerState())
        return listenerStates.size - 1
    }

    fun videoStarted() {
        listenerStates.forEach {
            it.frames.clear()
            // -1 is below any frame number, so nothing is released until every listener has
            // reported again.
            it.lastTimeStamp = -1
        }
        onVideoStarted()
    }

    // class timestamp could be maybe whatever we want, not necessarily frame counts
    @Synchronized
    fun gotTimeStamp(syncId: Int, time: Long, isEOFFrame: Boolean,
                     onSynchronized: () -> Boolean) {
        val lastTimestamp = listenerStates[syncId].lastTimeStamp
        // A listener's timestamps may not go backwards, except on end frames, since a looping
        // player restarts its count at 0.
        if (time < lastTimestamp && !isEOFFrame) {
            throw RuntimeException("time $time < lastTimestamp $lastTimestamp")
        }
        listenerStates[syncId].apply {
            frames.add(QueuedFrame(onSynchronized, time, isEOFFrame))
            if (time < lastTimeStamp && !isEOFFrame) throw RuntimeException("time stamp too old")
            lastTimeStamp = time
        }

        // Requires at least one registered listener. If listener 0 is at 5 and listener 1 at 3,
        // the minimum is 3: both queues release frames up to 3 in order, while 4 and 5 wait.
        val minTimestamp = listenerStates.minBy { it.lastTimeStamp }!!.lastTimeStamp
        var videoDone = false
        listenerStates.forEach {
            it.frames.iterator().apply {
                while (hasNext()) {
                    next().apply {
                        if (timestamp <= minTimestamp) {
                            try {
                                onSynchronizedCallback()
                                if (isEOF) {
                                    videoDone = true
                                }
                            } catch (e: Exception) {
                                // A failing callback is only logged, and its frame is still
                                // removed from the queue.
                                e.printStackTrace()
                            }
                            remove()
                        }
                    }
                }
            }
        }

        if (videoDone) {
            // An end frame resets every listener once all listeners' releasable frames have run.
            videoStarted()
        }
    }

    class SyncedListenerState {
        var lastTimeStamp = 0L
        var frames = mutableListOf<QueuedFrame>()
    }

    class QueuedFrame(var onSynchronizedCallback: () -> Boolean,
                      var timestamp: Long = 0,
                      var isEOF: Boolean)
}
