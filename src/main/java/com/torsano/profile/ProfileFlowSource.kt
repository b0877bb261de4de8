package com.torsano.profile

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** The callbackFlow block of a profile feed: sends the followed categories the store holds, then waits for the collector to stop. */
internal class ProfileFlowSource(private val store: ProfileLocalStore) : suspend (ProducerScope<Set<String>>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Set<String>>) {
        scope.send(store.followedCategories)
        scope.awaitClose()
    }
}
