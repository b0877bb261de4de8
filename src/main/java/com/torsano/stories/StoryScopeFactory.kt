package com.torsano.stories

import dagger.internal.Factory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The scope story loading and syncing run in; one failing job doesn't cancel the others.
 */
object StoryScopeFactory : Factory<CoroutineScope> {
    override fun get(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
