/*
 * Creates a new ClipsStateHolder for the given pager on every invoke.
 */
package com.torsano.pager

internal class ClipsStateFactory(private val viewModel: ClipPagerFragment) : Function0<ClipsStateHolder> {
    override fun invoke(): ClipsStateHolder {
        return ClipsStateHolder(viewModel)
    }
}
