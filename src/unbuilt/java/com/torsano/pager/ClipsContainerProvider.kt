/*
 * Looks up the existing container for the lazily resolved scope id; the result is typed as a
 * nullable Any.
 */
package com.torsano.pager

internal class ClipsContainerProvider(
    private val viewModel: ClipPagerFragment,
) : () -> Any? {
    override fun invoke(): Any? {
        return viewModel.storytellerClipsControllerManager.existingContainerOf(viewModel.scopeIdLazy.value)
    }
}
