package com.torsano.prefetch

/** The screens' prefetching (LoadingManager.prefetchManager). */
class PrefetchManager {
    val prefetchers = Prefetchers()
}
