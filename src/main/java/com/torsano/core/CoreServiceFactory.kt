package com.torsano.core

import com.torsano.logging.LoggingService
import dagger.internal.Factory

/**
 * The SDK's logging service, one per graph: the player pool, the preloader, the trackers and the
 * facade (Storyteller.loggingService, enableLogging) log through it.
 */
object CoreServiceFactory : Factory<LoggingService> {
    override fun get(): LoggingService = LoggingService()
}
