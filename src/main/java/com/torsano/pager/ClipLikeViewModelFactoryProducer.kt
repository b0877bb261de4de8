package com.torsano.pager

// Builds the provider factory for ClipLikeViewModel from the host fragment's state
internal class ClipLikeViewModelFactoryProducer(
    private val host: ClipDetailFragment,
) : () -> ClipLikeViewModelFactory {
    /**
     * Host fields are read on each call, so they must be set before the view model is first
     * created.
     */
    override fun invoke(): ClipLikeViewModelFactory =
        ClipLikeViewModelFactory(
            host.clipLikeViewModelFactory,
            host.clipArgs,
            host.clip,
            host.clipPagerViewModel.clipViewTracker,
        )
}
