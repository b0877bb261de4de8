package co.ix.vzmve.extension

import co.ix.vzmve.model.BigPlayRaw
import java.util.concurrent.TimeUnit

/**
 * Checks if playReplay seek is available and calculates [BigPlay] replay seek time value
 * Based on session start time, [BigPlay] index in it's storage and it's duration
 * @return [BigPlay] replay seek time value in milliseconds
 */
fun BigPlayRaw.getReplayStartTime(index: Int, sessionStartTime: Long, isMockingEnabled: Boolean): Long =
    if (isMockingEnabled && sessionStartTime != -1L) {
        // Counts back from session start: index 2, duration 10 seeks 30 s (30000 ms) earlier.
        sessionStartTime - TimeUnit.SECONDS.toMillis(duration * (index + 1L))
    } else {
        // Also used when session start is the -1 marker.
        timeOfDay
    }
