package com.torsano.time

import dagger.internal.Factory
import java.time.Clock

/**
 * The clock the graph hands to playback, previews and thumbnails: the system clock in UTC.
 */
object ClockFactory : Factory<Clock> {
    override fun get(): Clock = Clock.systemUTC()
}
