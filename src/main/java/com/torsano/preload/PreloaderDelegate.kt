package com.torsano.preload

import com.torsano.loading.LoadingTrackerFactory

/**
 * What PreloaderFactoryImpl builds with. Preloads the next items' media; its trackers come from the loading tracker factory.
 */
class PreloaderDelegate(
    val loadingTrackerFactory: LoadingTrackerFactory,
)
