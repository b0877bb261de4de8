/*
 * Looks up the container for the fragment's scope id and collection, which may be null.
 */
package com.torsano.pager

class ScopeContainerProvider(
    private val viewModel: ClipsFragment,
) : () -> ScopeCollectionContainer? {
    override fun invoke(): ScopeCollectionContainer? =
        viewModel.containers().containerOf(viewModel.scopeId, viewModel.collection())
}
