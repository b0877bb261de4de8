package com.torsano.prefetch

/** The [PrefetchTarget]s registered with the prefetch manager (LoadingManager.register adds one, its onCleared removes it); no prefetch in the tree reads them. */
class Prefetchers {
    private val targets = LinkedHashSet<PrefetchTarget>()

    @Synchronized
    fun register(target: PrefetchTarget) {
        targets.add(target)
    }

    @Synchronized
    fun unregister(target: PrefetchTarget) {
        targets.remove(target)
    }
}
