/*
 * Supplies the ScopeComponent held for the holder's scope in its controllers manager, looked up
 * again on every call.
 */
package com.torsano.pager

import com.torsano.config.ScopeComponent

internal class ExistingContainerProvider(private val holder: ClipViewModel) : () -> ScopeComponent {

    /**
     * The cast throws if the lookup returns null or anything other than a ScopeComponent.
     */
    override operator fun invoke(): ScopeComponent {
        // Looks up by the holder's scope.
        return holder.clipsControllerManager.existingContainerOf(holder.scope) as ScopeComponent
    }
}
