package com.torsano.core

import dagger.internal.Factory

/**
 * The SDK core service the graph hands to its factories; one per graph.
 */
object CoreServiceFactory : Factory<CoreService> {
    override fun get(): CoreService = CoreService()
}
