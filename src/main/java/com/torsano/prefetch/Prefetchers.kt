package com.torsano.prefetch

/** The [PrefetchTarget]s that take part in prefetching (LoadingManager.register adds one, its onCleared removes it). */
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
