/*
 * Triggers a refresh by emitting Unit on the loader's scopeEvents flow.
 */
package com.torsano.ads

class EmitRefreshLambda(
    val loader: StorytellerDataSource,
) {
    suspend operator fun invoke() {
        loader.scopeEvents.emit(Unit)
    }
}
