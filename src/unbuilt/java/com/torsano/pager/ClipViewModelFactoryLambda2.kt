package com.torsano.pager

// Builds the provider factory for ClipLikeViewModel from the host fragment's state
internal class ClipViewModelFactoryLambda2(
    private val host: ClipDetailFragment,
) : () -> ClipLikeViewModel.ClipLikeViewModel2Factory {
    /**
     * Host fields are read on each call, so they must be set before the view model is first
     * created.
     */
    override fun invoke(): ClipLikeViewModel.ClipLikeViewModel2Factory =
        ClipLikeViewModel.ClipLikeViewModel2Factory(
            host.clipLikeViewModelFactory,
            host.scope,
            host.clip,
            host.clipPagerState.clipViewTracker,
        )
}
