package com.torsano.clock

import dagger.internal.Factory
import java.time.Clock
import javax.inject.Provider

/** A scope's clock: the graph's time source (time.ClockFactory's clock). */
class ClockFactory(private val timeSource: Provider<*>) : Factory<Clock> {
    override fun get() = timeSource.get() as Clock
}
